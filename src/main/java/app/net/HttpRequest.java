/*
 * Sends one request per execute call on a new worker thread and turns the XML reply into a model
 * before handing it to overridable callbacks. connect builds the request from the subclass's
 * getUrl, getMethod and getBody and from the parameters. parse and readModel walk the XML with a
 * pull parser, choosing each nested model's type by its tag. Subclasses override onSuccess or
 * onResult for results and onFailure or onError for errors; by default an error is only logged.
 */
package app.net;

import android.util.Xml;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import app.data.field.CollectionField;
import app.data.field.Field;
import app.data.field.ObjectField;
import app.data.field.TextField;
import app.model.Response;
import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.NetworkStateManager;
import app.util.ResourceHelper;
import app.xml.XmlDescriptor;
import app.xml.XmlModel;

/**
 * A request to the kit's server, sent on its own thread. The reply is an XML document, read into the XmlModel
 * registered for its root tag; its result comes back on the main thread: onSuccess for a reply of status 0, else
 * onFailure. The server's host in the code is a placeholder: the setting server_url replaces it.
 */
public abstract class HttpRequest {
    private final RequestParams params;

    public HttpRequest(RequestParams params) {
        this.params = params;
    }

    public HttpRequest() {
        this(new RequestParams());
    }

    public void execute() {
        // Any exception, from connecting through parsing, becomes the reply itself, so deliver can
        // route it to onFailure.
        new Thread(() -> {
            Object reply;
            try (InputStream in = connect().getInputStream()) {
                reply = read(in);
            } catch (Exception e) {
                reply = e;
            }
            // Copied into a final variable because the lambda cannot capture reply, which is
            // assigned on two paths.
            Object result = reply;
            // Needs the handler installed through NetworkStateManager.setHandler, as the AppUtils
            // constructor does.
            NetworkStateManager.getHandler().post(() -> deliver(result));
        }).start();
    }

    private HttpURLConnection connect() throws Exception {
        String url = getUrl().replaceFirst("^https?://[^/]*\\.example", ResourceHelper.getString("server_url"));
        String query = params.toString();
        // The query is appended after a "?" only when there are parameters.
        HttpURLConnection connection = (HttpURLConnection) new URL(query.isEmpty() ? url : url + "?" + query).openConnection();
        for (Map.Entry<String, String> header : params.headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        // The method must be set before getOutputStream, which opens the connection.
        connection.setRequestMethod(getMethod());
        if ("POST".equals(getMethod())) {
            connection.setDoOutput(true);
            // For GET nothing is written, and the request goes out when getInputStream is called.
            connection.getOutputStream().write(getBody().getBytes("UTF-8"));
        }
        return connection;
    }

    private void deliver(Object reply) {
        if (reply instanceof Exception) {
            // String.valueOf turns a missing exception message into the text "null" rather than
            // passing null.
            onFailure(String.valueOf(((Exception) reply).getMessage()));
        } else if (reply instanceof Response && ((Response) reply).getStatus() != 0) {
            // Calls the Object overload, which reads the server's message from the Response.
            onFailure(reply);
        } else {
            // Parsed models that are not a Response, and Responses with status 0, count as
            // success.
            onSuccess(reply);
        }
    }

    protected Object read(InputStream in) throws Exception {
        return parse(new InputStreamReader(in, "UTF-8"));
    }

    /** Reads an XML document into the XmlModel registered for its root tag. */
    public static XmlModel parse(Reader in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in);
        // Moves to the root start tag, whose name selects the descriptor; that name must have been
        // registered.
        parser.nextTag();
        return readModel(parser);
    }

    // the inverse of XmlModel.writeXml: <entry>text</entry>, <entry><model/></entry>, <entry><models><model/>...</models></entry>
    private static XmlModel readModel(XmlPullParser parser) throws Exception {
        XmlDescriptor descriptor = XmlModel.findByName(parser.getName());
        XmlModel model = descriptor.createModel();
        // Each child start tag is one entry; the loop stops at the model's own end tag.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            Field field = descriptor.getEntries().get(parser.getName());
            if (field instanceof TextField) {
                ((TextField) field).parse(model, parser);
            } else if (field instanceof ObjectField) {
                // Steps into the nested model's start tag; the nextTag after readModel moves past
                // the entry's end tag.
                parser.nextTag();
                ((ObjectField) field).link(model, readModel(parser));
                parser.nextTag();
            } else {
                List<XmlModel> list = new ArrayList<>();
                // An empty entry gives END_TAG here and an empty list. Otherwise this is the
                // wrapper tag: its models are read, and the final nextTag moves from the wrapper's
                // end tag to the entry's end tag.
                if (parser.nextTag() == XmlPullParser.START_TAG) {
                    while (parser.nextTag() == XmlPullParser.START_TAG) {
                        list.add(readModel(parser));
                    }
                    parser.nextTag();
                }
                ((CollectionField) field).writeList(model, list);
            }
        }
        return model;
    }

    public void onSuccess(Object result) {
        onResult(result);
    }

    public void onResult(Object result) {
    }

    /** A reply whose status is not 0. */
    protected void onFailure(Object response) {
        // Only called by deliver, after it has checked that the reply is a Response.
        onFailure(((Response) response).getMessage());
    }

    public void onFailure(String message) {
        onError(message);
    }

    public void onError(String message) {
        CommonUtils.logError("HttpRequest", message);
    }

    public String getMethod() {
        return "GET";
    }

    public String getBody() {
        return "";
    }

    public String getUrl() {
        return getBaseUrl();
    }

    public String getBaseUrl() {
        return AppConstants.baseUrl;
    }
}
