package app.callbacks;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import com.android.volley.toolbox.HttpHeaderParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * A canned request for getting the gzip-compressed response body for a given URL as a
 * String.
 */
public class GzipStringRequest extends StringRequest {
    public GzipStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Decompresses the response body and decodes it as ISO-8859-1.
     *
     * @param response Response from the network
     * @return The parsed response, or an error response if the body cannot be read
     */
    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // A body that is not gzip, or is empty, throws IOException in the GZIPInputStream
            // constructor and becomes an error response.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(response.data);
            // Open the correct input stream to read the content
            GZIPInputStream gstream = new GZIPInputStream(inputStream);
            // ISO-8859-1 maps every byte to one char, so decoding never fails on byte content.
            BufferedReader reader = new BufferedReader(new InputStreamReader(gstream, StandardCharsets.ISO_8859_1));

            StringBuilder output = new StringBuilder();
            // Read the content from the resulting stream
            char[] buffer = new char[response.data.length];
            int count;
            while ((count = reader.read(buffer)) > -1) {
                output.append(buffer, 0, count);
            }
            reader.close();
            gstream.close();
            parsed = output.toString();
        } catch (IOException e) {
            // Any read failure yields an error result rather than a partial string.
            return Response.error(new ParseError());
        }

        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
