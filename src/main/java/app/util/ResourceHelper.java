/*
 * Looks up app resources by name through a Resources instance and package name that init stores
 * statically. Before init, id lookups return 0 and getDrawable returns null.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResourceHelper
{
    private static Resources resources;
    private static String packageName;

    public static int getDrawableId(String name)
    {
        // getIdentifier also returns 0 for an unknown name, so 0 covers both cases.
        return resources == null ? 0 : resources.getIdentifier(name, "drawable", packageName);
    }

    public static void init(Context context)
    {
        resources = context.getResources();
        packageName = context.getPackageName();
    }

    public static int getStringId(String name)
    {
    	return resources == null ? 0 : resources.getIdentifier(name, "string", packageName);
    }
    
    /**
     * Three outcomes: before init the name wrapped in !! marks, an unknown name gives an empty
     * string, and otherwise the resource text is returned.
     */
    public static String getString(String name) {
        if (resources == null) {
            return "!!" + name + "!!";
        }
        int id = getStringId(name);
        return id == 0 ? "" : resources.getString(id);
    }
    
    public static int getStyleId(String name)
    {
    	return resources == null ? 0 : resources.getIdentifier(name, "style", packageName);
    }
    
    /**
     * 按资源名读取Drawable图像实例.
     * @param name 图像资源名
     * @return 图像实例
     */
    public static Drawable getDrawable(String name)
    {
    	Drawable drawable = null;
		if (null != resources)
		{
			int id = getDrawableId(name);

			// An id of 0 means no such drawable, so null is returned rather than asking Resources.
			if (0 != id)
			{
				drawable = resources.getDrawable(id);
			}
		}

		return drawable;
	}
}
