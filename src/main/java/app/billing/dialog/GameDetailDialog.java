/*
 * Builds and shows a dialog that describes one game. The constructor does all view construction
 * through buildContent. The title bar has a close button. Below it come a fixed header with icon,
 * name, rating, size and a download button, then a scrolling area with detail, introduction and
 * screenshot sections. Screenshots are fetched afterwards: each image URL starts a download whose
 * callback appends the bitmap to the screenshots list and refreshes the gallery adapter. The close
 * button empties that list before it dismisses the dialog.
 */
package app.billing.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.billing.data.GameDetail;
import app.billing.data.ImageInfo;
import app.game.gallery.GalleryAdapter;
import app.login.AppUtils;
import app.util.CommonUtils;
import app.util.ResourceHelper;

public class GameDetailDialog extends BaseBillingDialog {
    /**
     * Every section builder reads this field directly, so it must be set before buildContent runs.
     */
    GameDetail game;
    /**
     * Created in createScreenshotSection. It is null until buildContent has run, and
     * loadScreenshots and ScreenshotLoadCallback both use it.
     */
    GalleryAdapter screenshotAdapter;

    /**
     * Icon edge in pixels, used for both width and height. Unlike buttonWidth, it is not scaled by
     * density.
     */
    private int iconSize = 70;
    private int gallerySpacing = 10;
    /**
     * alpha, red, green and blue together make the opaque background colour shared by the three
     * section title bars.
     */
    private int alpha = 255;
    private int red = 128;
    /**
     * scaleButtonWidth scales this once; with density 1.5 it becomes 210.
     */
    private int buttonWidth = 140;
    private int green = 156;
    private int blue = 253;
    /**
     * Screenshot width and height are passed to the GalleryAdapter when it is created.
     */
    private int screenshotHeight = 200;
    private int screenshotWidth = 300;

    /**
     * Bitmaps for the gallery: ScreenshotLoadCallback adds them and clearScreenshots empties the
     * list.
     */
    List screenshots = new ArrayList();

    public GameDetailDialog(Context context, GameDetail game, Bitmap icon) {
        super(context, ResourceHelper.getStyleId("Theme_billing_dialog"));

        // The builders create their views from this context, so it is set before any of them runs.
        this.context = context;
        this.game = game;

        // Must come before buildContent, because createHeader sizes the download button from
        // buttonWidth.
        scaleButtonWidth();

        setContentView(buildContent(icon));

        // Runs after setContentView so that screenshotAdapter already exists; before buildContent
        // it is null.
        loadScreenshots(game);
    }

    private void loadScreenshots(GameDetail game) {
        // A null game or a null screenshot URL list starts no download and leaves the gallery as
        // it was built.
        if (game != null) {
            List urls = game.getScreenshots();

            if (urls != null) {
                // Old bitmaps are cleared and the list is handed to the adapter before the new
                // downloads append to it.
                clearScreenshots();
                screenshotAdapter.setItems(screenshots);

                for (Iterator iterator = urls.iterator(); iterator.hasNext();) {
                    ImageInfo info = (ImageInfo) iterator.next();

                    // Starts one download per image entry, and each callback appends its bitmap as
                    // it arrives.
                    GameDetail.downloadImage(info.getImageUrl(), new ScreenshotLoadCallback(this));
                }
            }
        }
    }

    /**
     * Builds the header row: the icon on the left, then a column with the wrapping name above a
     * row that holds rating and size next to the download button.
     */
    private LinearLayout createHeader(Bitmap icon) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin + extraLeftMargin, 0, margin + padding, margin);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setLayoutParams(params);

        ImageView iconView = new ImageView(context);
        params = new LayoutParams(iconSize, iconSize);
        params.setMargins(margin, margin, 0, 0);
        iconView.setLayoutParams(params);
        iconView.setScaleType(ScaleType.FIT_XY);

        // A null icon falls back to the default game-list drawable.
        if (icon != null) {
            iconView.setImageBitmap(icon);
        } else {
            iconView.setImageDrawable(ResourceHelper.getDrawable("generic_gamelist_defaulticon"));
        }

        panel.addView(iconView);

        LinearLayout vertical = new LinearLayout(context);
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        vertical.setOrientation(LinearLayout.VERTICAL);
        vertical.setLayoutParams(params);

        // setSingleLine(false) lets a long name wrap over several lines instead of being kept to
        // one.
        TextView text = createTextView(game.getName(), 14, margin, margin, false, Color.GRAY);
        text.setSingleLine(false);

        // Small-style rating bar with five stars, showing the game's rank.
        RatingBar rankBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        rankBar.setRating(game.getRank());
        rankBar.setNumStars(5);
        rankBar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView sizeText = createTextView(game.getFileSize(), 14, margin, margin, false, Color.GRAY);

        LinearLayout horizontal = new LinearLayout(context);
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, 0, 0);
        horizontal.setOrientation(LinearLayout.HORIZONTAL);
        horizontal.setLayoutParams(params);

        LinearLayout layout = new LinearLayout(context);
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(params);
        layout.addView(rankBar);
        layout.addView(sizeText);

        Button downloadButton = new Button(context);
        // Width comes from the density-scaled buttonWidth; height wraps the text.
        params = new LayoutParams(buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(sidePadding, 0, margin, 0);
        params.gravity = Gravity.CENTER;

        downloadButton.setLayoutParams(params);
        downloadButton.setBackgroundDrawable(ResourceHelper.getDrawable("gc_billing_green_selector"));
        downloadButton.setText(ResourceHelper.getString("gc_game_download"));
        downloadButton.setGravity(Gravity.CENTER);
        downloadButton.setTextColor(Color.WHITE);
        // A click runs the SD-card check and the download-URL request in DownloadClickListener.
        downloadButton.setOnClickListener(new DownloadClickListener(this));

        vertical.addView(text);

        horizontal.addView(layout);
        horizontal.addView(downloadButton);
        vertical.addView(horizontal);

        panel.addView(vertical);

        return panel;
    }

    /**
     * Detail section: a title bar followed by the developer, download count, price and category.
     */
    private LinearLayout createDetailSection() {
        // These outer margins match the header and the other sections, so all panels line up.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin + extraLeftMargin, 0, margin + padding, margin);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        panel.setLayoutParams(params);

        params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout section = new LinearLayout(context);
        // Title bar background built from the four colour fields.
        section.setBackgroundColor(Color.argb(alpha, red, green, blue));
        section.setLayoutParams(params);

        TextView text = createTextView(ResourceHelper.getString("gc_game_detail"), 16, verticalGap,
                padding, false, Color.WHITE);
        text.setPadding(margin, 0, 0, margin);
        section.addView(text);

        LinearLayout layout = new LinearLayout(context);
        params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, 0, margin, margin);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView cpText = createTextView(
                CommonUtils.formatString(ResourceHelper.getString("gc_gameDetail_cpname"),
                        new String[] { game.getCpName() }), 14, margin, margin, false, Color.GRAY);

        // Download count and price share one horizontal row.
        LinearLayout splitLayout = new LinearLayout(context);
        splitLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView downloadText = createTextView(
                CommonUtils.formatString(ResourceHelper.getString("gc_gameDetail_download"),
                        new String[] { game.getDownloadTimes() }), 14, margin, margin, false,
                Color.GRAY);
        // Kept to one line so the download count does not wrap next to the price.
        downloadText.setSingleLine();

        TextView priceText = createTextView(game.getPrice(), 14, margin, margin, false, Color.GRAY);
        splitLayout.addView(downloadText);
        splitLayout.addView(priceText);

        TextView categoryText = createTextView(
                CommonUtils.formatString(ResourceHelper.getString("gc_gameDetail_category"),
                        new String[] { game.getCategory() }), 14, margin, margin, false, Color.GRAY);

        // The title bar is added before the body layout, so it appears above it.
        panel.addView(section);

        layout.addView(cpText);
        layout.addView(splitLayout);
        layout.addView(categoryText);

        panel.addView(layout);

        return panel;
    }

    /**
     * Builds the introduction section: a title bar above a fixed-height box whose ScrollView holds
     * the game description.
     */
    private LinearLayout createIntroSection() {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin + extraLeftMargin, 0, margin + padding, margin);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        panel.setLayoutParams(params);

        params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout section = new LinearLayout(context);
        section.setBackgroundColor(Color.argb(alpha, red, green, blue));
        section.setLayoutParams(params);

        TextView text = createTextView(ResourceHelper.getString("gc_game_introduction"), 16,
                margin, padding, false, Color.WHITE);
        text.setPadding(margin, 0, 0, margin);
        section.addView(text);

        panel.addView(section);

        // The 100-pixel height caps the description area, and longer text scrolls inside the
        // ScrollView instead of stretching the dialog.
        params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        params.setMargins(margin, 0, margin, margin);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(params);

        ScrollView scroll = new ScrollView(context);

        text = createTextView(game.getDescription(), 14, margin, margin, false, Color.GRAY);
        scroll.addView(text);

        layout.addView(scroll);

        panel.addView(layout);

        return panel;
    }

    /**
     * Builds the screenshot section: a title bar, then a Gallery backed by a new GalleryAdapter
     * over the screenshots list.
     */
    private LinearLayout createScreenshotSection() {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Unlike the other sections, this one has no bottom margin.
        params.setMargins(margin + extraLeftMargin, 0, margin + padding, 0);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setLayoutParams(params);

        params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout section = new LinearLayout(context);
        section.setBackgroundColor(Color.argb(alpha, red, green, blue));
        section.setLayoutParams(params);

        TextView text = createTextView(ResourceHelper.getString("gc_game_screenshots"), 16,
                margin, padding, false, Color.WHITE);
        text.setPadding(margin, 0, 0, margin);
        section.addView(text);

        panel.addView(section);

        Gallery gallery = new Gallery(context);
        gallery.setPadding(0, margin, 0, margin);
        gallery.setGravity(Gravity.CENTER_HORIZONTAL);
        gallery.setSpacing(gallerySpacing);

        // The second item is selected only if two or more bitmaps are already in the list when
        // this runs.
        if (screenshots.size() >= 2) {
            gallery.setSelection(1);
        }

        // loadScreenshots and ScreenshotLoadCallback both depend on this field being set here.
        screenshotAdapter = new GalleryAdapter(context, screenshotWidth, screenshotHeight);
        screenshotAdapter.setItems(screenshots);
        gallery.setAdapter(screenshotAdapter);

        panel.addView(gallery);

        return panel;
    }

    /**
     * Called before new downloads and by the close button. It empties the list; a null list goes
     * straight to System.gc().
     */
    final void clearScreenshots() {
        if (screenshots != null) {
            for (int i = 0; i < screenshots.size(); i++) {
                Bitmap image = (Bitmap) screenshots.get(i);

                if (image != null && !image.isRecycled())
                ;
            }

            screenshots.clear();
        }

        // Asks the runtime for a garbage collection after the list has dropped its bitmap
        // references.
        System.gc();
    }

    /**
     * Assembles the dialog. The title bar goes straight onto the container. The header and a
     * ScrollView holding the detail, introduction and screenshot sections go into a vertical
     * content layout that is added after it.
     */
    public LinearLayout buildContent(Bitmap icon) {
        LinearLayout panel = createContainer();

        LinearLayout content = new LinearLayout(context);
        LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(0, 0, 0, margin);

        content.setLayoutParams(contentParams);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);

        // The close listener empties the screenshots and dismisses this dialog.
        panel.addView(createTitleBar(new CloseClickListener(this)));
        content.addView(createHeader(icon));

        // Only the three lower sections scroll; the header stays fixed above them.
        ScrollView scroll = new ScrollView(context);
        LinearLayout scrollContent = new LinearLayout(context);
        scrollContent.setOrientation(LinearLayout.VERTICAL);

        scrollContent.addView(createDetailSection());
        scrollContent.addView(createIntroSection());
        scrollContent.addView(createScreenshotSection());

        scroll.addView(scrollContent);

        content.addView(scroll);
        panel.addView(content);

        return panel;
    }

    /**
     * Multiplies buttonWidth by the screen density and truncates to int. Each call scales the
     * value again, so it must run only once, from the constructor.
     */
    protected void scaleButtonWidth() {
        float density = AppUtils.getDensity();
        buttonWidth = (int) (buttonWidth * density);
    }
}
