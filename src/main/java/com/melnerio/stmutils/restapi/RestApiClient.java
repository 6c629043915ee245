/*
 * Sends JSON calls to the backend over HttpURLConnection and maps each reply into a generic
 * ApiResponse. Every public call builds a TypeReference for its expected payload and then goes
 * through the static request method. That method serialises the body, opens the connection, writes
 * the body only for POST, and deserialises the reply stream into the referenced type. GET calls
 * put their parameters in the query string and pass an empty string as the unused body.
 */
package com.melnerio.stmutils.restapi;

import com.fasterxml.jackson.databind.json.JsonMapper;

import android.content.Context;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.type.TypeReference;
import com.melnerio.data.BlockerAccumulator;
import com.melnerio.stmutils.data.UserIdentity;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import encoding.UrlCodec;
import format.MessageFormatter;
import text.TextBuilder;

public class RestApiClient {
    private boolean debug;

    public RestApiClient(boolean debug) {
        this.debug = debug;
    }

    /**
     * A new SimpleDateFormat is created on each call, since the class is not thread-safe. The zone
     * is UTC, and milliseconds are always written as the literal ".000". Example: new Date(0)
     * gives "1970-01-01T00:00:00.000Z".
     */
    public static String formatDate(Date date) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.000Z'");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.format(date.getTime());
    }

    /**
     * Serialises body even for GET, where the JSON is then never sent. The path is appended
     * straight onto the base URL, which comes from the backend.url system property or the built-in
     * default ending in "/". A non-2xx reply makes getInputStream throw an IOException, so callers
     * see failures as exceptions rather than as an ApiResponse.
     */
    public static com.melnerio.stmutils.restapi.data.ApiResponse request(Object body, String urlWithoutHost, TypeReference urlType, boolean post) throws IOException {
        JsonMapper jsonMapper = new JsonMapper();
        String jsonInputString = jsonMapper.writeValueAsString(body);

        String url = MessageFormatter.concatTwo(System.getProperty("backend.url", "https://backend.example/api/"), urlWithoutHost);
        URL obj = new URL(url);
        HttpURLConnection con = (HttpURLConnection) obj.openConnection();

        con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

        con.setRequestProperty("Accept", "*/*");

        if (post) {
            con.setRequestMethod("POST");
        } else {
            con.setRequestMethod("GET");
        }

        // setDoOutput must be set before connect, or getOutputStream cannot be used afterwards.
        if (post) {
            con.setDoOutput(true);
        }

        con.connect();
        if (post) {
            OutputStream os = con.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(jsonInputString, 0, jsonInputString.length());
            // Closing the writer flushes the buffered JSON. If it were not closed, part of the
            // body could stay unsent when the response is read.
            writer.close();
            os.close();
        }

        // Reading the input stream completes the exchange. urlType.getType() keeps the full
        // generic type, so ApiResponse<List<PurchaseStatus>> is rebuilt with typed elements rather
        // than maps.
        InputStream inputStream = con.getInputStream();
        return (com.melnerio.stmutils.restapi.data.ApiResponse) jsonMapper.readValue(inputStream,
                jsonMapper.getTypeFactory().constructType(urlType.getType()));
    }

    /**
     * guid and userId go into the query as given, so they must already be URL-safe.
     */
    public final com.melnerio.stmutils.restapi.data.ApiResponse<com.melnerio.stmutils.restapi.data.PurchaseStatus> getPurchaseByGuid(String userId, String guid) throws IOException {
        TypeReference<com.melnerio.stmutils.restapi.data.ApiResponse<com.melnerio.stmutils.restapi.data.PurchaseStatus>> type = new TypeReference<com.melnerio.stmutils.restapi.data.ApiResponse<com.melnerio.stmutils.restapi.data.PurchaseStatus>>() {
        };
        return RestApiClient.request("", TextBuilder.concatFour("VpnAccountApi/GetPurchaseDetailsByGuid?guid=", guid, "&userid=", userId), type, false);
    }

    /**
     * Each parameter is URL-encoded as UTF-8, so characters such as '&' or spaces in the password
     * cannot break the query.
     */
    public final com.melnerio.stmutils.restapi.data.ApiResponse<java.util.List<com.melnerio.stmutils.restapi.data.PurchaseStatus>> getPurchaseByLogin(String userId, String username, String password) throws IOException {
        TypeReference<com.melnerio.stmutils.restapi.data.ApiResponse<java.util.List<com.melnerio.stmutils.restapi.data.PurchaseStatus>>> type = new TypeReference<com.melnerio.stmutils.restapi.data.ApiResponse<List<com.melnerio.stmutils.restapi.data.PurchaseStatus>>>() {
        };
        String url = "VpnAccountApi/GetPurchaseDetailsByLogin?username=" +
                URLEncoder.encode(username, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8")
                + "&userid=" + URLEncoder.encode(userId, "UTF-8");
        return RestApiClient.request("", url, type, false);
    }

    public final com.melnerio.stmutils.restapi.data.ApiResponse<com.melnerio.stmutils.restapi.data.PurchaseStatus> getPurchaseByPin(String userId, String pin) throws IOException {
        TypeReference<com.melnerio.stmutils.restapi.data.ApiResponse<com.melnerio.stmutils.restapi.data.PurchaseStatus>> type = new TypeReference<com.melnerio.stmutils.restapi.data.ApiResponse<com.melnerio.stmutils.restapi.data.PurchaseStatus>>() {
        };
        return RestApiClient.request("", TextBuilder.concatFour("VpnAccountApi/GetPurchaseDetailsByPin?pin=", pin, "&userid=", userId), type, false);
    }

    /**
     * The platform is fixed to android, and the affiliate code is inserted without encoding.
     */
    public final com.melnerio.stmutils.restapi.data.ApiResponse<java.util.List<String>> getProducts(String affiliateCode) throws IOException {
        TypeReference<com.melnerio.stmutils.restapi.data.ApiResponse<List<String>>> type = new TypeReference<com.melnerio.stmutils.restapi.data.ApiResponse<List<String>>>() {
        };
        return RestApiClient.request("", MessageFormatter.concatThree("Affiliate/GetProducts?code=", affiliateCode, "&platform=android"), type, false);
    }

    /**
     * POSTs the block request as the JSON body, and the Integer payload comes back in the
     * ApiResponse.
     */
    public final com.melnerio.stmutils.restapi.data.ApiResponse<java.lang.Integer> allowBlockDomain(com.melnerio.stmutils.data.domain.BlockRequest blockRequest) throws IOException {
        TypeReference<com.melnerio.stmutils.restapi.data.ApiResponse<Integer>> type = new TypeReference<com.melnerio.stmutils.restapi.data.ApiResponse<Integer>>() {
        };
        return RestApiClient.request(blockRequest, "AllowBlockDomain", type, true);
    }

    /**
     * The results list is handed to a BlockerAccumulator together with this client and an
     * ApiResponse<Object> type, and each element of the input list is passed to it. Whatever the
     * accumulator adds is what gets returned; the list is empty if the input is empty.
     */
    public final ArrayList convertList(List list) {
        ArrayList results = new ArrayList<>();

        TypeReference<com.melnerio.stmutils.restapi.data.ApiResponse<Object>> typeOfResponse = new TypeReference<com.melnerio.stmutils.restapi.data.ApiResponse<Object>>() {
        };
        list.forEach(new BlockerAccumulator(this, typeOfResponse, results));
        return results;
    }

    /**
     * The user id is read or created from the context first, so every report carries an id. Both
     * values are encoded through UrlCodec, and the reply is discarded.
     */
    public final void sendNumberToBlock(Context context, String tmpIncomingNumber) throws IOException {
        String userId = UserIdentity.getOrCreateUserId(context);
        TypeReference<com.melnerio.stmutils.restapi.data.ApiResponse<String>> type = new TypeReference<com.melnerio.stmutils.restapi.data.ApiResponse<String>>() {
        };
        Charset charset = StandardCharsets.UTF_8;
        RestApiClient.request("", "CallScreen/SendNumberToBlock?number=" + UrlCodec.encode(tmpIncomingNumber) + "&userid=" + UrlCodec.encode(userId), type, false);
    }

    /**
     * POSTs the usage record and discards the reply. Any connection or HTTP failure propagates as
     * IOException.
     */
    public final void submitBytesSent(com.melnerio.stmutils.data.domain.DailyUsage dailyUsage) throws IOException {
        TypeReference<com.melnerio.stmutils.restapi.data.ApiResponse<String>> type = new TypeReference<com.melnerio.stmutils.restapi.data.ApiResponse<String>>() {
        };
        RestApiClient.request(dailyUsage, "DataSent/SubmitBytesSent", type, true);
    }

    public final com.melnerio.stmutils.restapi.data.ApiResponse<java.lang.Boolean> submitDataSent(com.melnerio.stmutils.data.domain.DeviceReport deviceReport) throws IOException {
        TypeReference<com.melnerio.stmutils.restapi.data.ApiResponse<Boolean>> type = new TypeReference<com.melnerio.stmutils.restapi.data.ApiResponse<Boolean>>() {
        };
        return RestApiClient.request(deviceReport, "DataSent", type, true);
    }

    /**
     * Uses a raw TypeReference and an untyped list, so the element types are whatever Jackson can
     * serialise from the list.
     */
    public final com.melnerio.stmutils.restapi.data.ApiResponse<java.lang.Boolean> submitDomainRequest(ArrayList list) throws IOException {
        TypeReference type = new TypeReference<com.melnerio.stmutils.restapi.data.ApiResponse<Boolean>>() {
        };
        return RestApiClient.request(list, "DomainRequest", type, true);
    }

    /**
     * POSTs the domain policy and returns the server's String payload.
     */
    public final com.melnerio.stmutils.restapi.data.ApiResponse<java.lang.String> updateCustomDomains(com.melnerio.stmutils.data.domain.DomainPolicy domainPolicy) throws IOException, ApiException {
        TypeReference<com.melnerio.stmutils.restapi.data.ApiResponse<String>> type = new TypeReference<com.melnerio.stmutils.restapi.data.ApiResponse<String>>() {
        };
        return RestApiClient.request(domainPolicy, "UserProfile/UpdateUserCustomDomains", type, true);
    }

    /**
     * guid and token are UTF-8 URL-encoded while userId is inserted as given. The PurchaseStatus
     * reply is read but not returned.
     */
    public final void setVpnSubToken(String userId, String guid, String token) throws IOException {
        TypeReference<com.melnerio.stmutils.restapi.data.ApiResponse<com.melnerio.stmutils.restapi.data.PurchaseStatus>> type = new TypeReference<com.melnerio.stmutils.restapi.data.ApiResponse<com.melnerio.stmutils.restapi
                .data.PurchaseStatus>>() {
        };

        String url = "VpnAccountApi/SetVpnSubToken?userId=" + userId +
                "&guid=" +
                URLEncoder.encode(guid, "UTF-8") +
                "&token=" +
                URLEncoder.encode(token, "UTF-8");
                RestApiClient.request("", url, type, false);
    }

}
