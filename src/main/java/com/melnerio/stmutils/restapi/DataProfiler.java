package com.melnerio.stmutils.restapi;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melnerio.stmutils.data.domain.AllowBlockDomainRequest;
import com.melnerio.stmutils.data.domain.BlockedAppRequest;
import com.melnerio.stmutils.data.domain.DataSentRequest;
import com.melnerio.stmutils.data.domain.DomainRequest;
import com.melnerio.stmutils.data.domain.UserCustomDomainsRequest;
import com.melnerio.stmutils.restapi.data.ApiResponse;
import com.melnerio.stmutils.restapi.data.BlockedAppResponseData;
import com.melnerio.stmutils.restapi.data.VpnPurchaseDetails;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Sends requests to the REST API as JSON. When debug is true the dev host is used instead of the
 * production host.
 */
public class DataProfiler {

    private boolean debug;
    public DataProfiler(boolean debug)
    {
        this.debug = debug;
    }

    /**
     * The '.000Z' suffix is literal text, so milliseconds always print as 000; the time is written
     * in UTC. A new formatter is made per call, so nothing is shared between threads.
     */
    public String formatDate(Date entity) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.000Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(entity.getTime());
    }



    public ApiResponse<Boolean> sendDomainRequest(List<DomainRequest> requests) throws IOException, ApiException {
        return sendToApi(requests, "DomainRequest", new TypeReference<ApiResponse<Boolean>>() {}, true);

    }

    public ApiResponse<VpnPurchaseDetails> GetPurchaseDetailsByPin(String pin) throws IOException, ApiException {
        TypeReference<ApiResponse<VpnPurchaseDetails>> typeRef = new TypeReference<ApiResponse<VpnPurchaseDetails>>() {
        };

        // GET requests send no body. The pin is appended unencoded, so it must already be
        // URL-safe.
        return sendToApi("", "VpnAccountApi/GetPurchaseDetailsByPin?pin=" + pin, typeRef, false);

    }

    public ApiResponse<VpnPurchaseDetails> GetPurchaseDetailsByGuid(String guid) throws IOException, ApiException {
        TypeReference<ApiResponse<VpnPurchaseDetails>> typeRef = new TypeReference<ApiResponse<VpnPurchaseDetails>>() {
        };

        return sendToApi("", "VpnAccountApi/GetPurchaseDetailsByGuid?guid=" + guid, typeRef, false);

    }


    public ApiResponse<Object> setVpnSubToken(String userId, String guid, String token) throws IOException, ApiException {
        TypeReference<ApiResponse<VpnPurchaseDetails>> typeRef = new TypeReference<ApiResponse<VpnPurchaseDetails>>() {
        };

        // guid and token are URL-encoded as UTF-8; userId is inserted as given.
        return sendToApi("", "VpnAccountApi/SetVpnSubToken?userId=" + userId + "&guid=" + URLEncoder.encode(guid, "UTF-8") + "&token=" + URLEncoder.encode(token, "UTF-8"), typeRef, false);

    }





    public ApiResponse<List<String>> getProducts(String affiliateCode) throws IOException, ApiException {
        TypeReference<ApiResponse<List<String>>> typeRef = new TypeReference<ApiResponse<List<String>>>() {
        };

        // The code is appended unencoded and the platform is always android.
        return sendToApi("", "Affiliate/GetProducts?code=" + affiliateCode + "&platform=android", typeRef, false);

    }


    public ApiResponse<Boolean> sendDataSent(DataSentRequest data) throws IOException, ApiException {
        return sendToApi(data, "DataSent", new TypeReference<ApiResponse<Boolean>>() {}, true);

    }

    public ApiResponse<String> sendUserCustomDomains(UserCustomDomainsRequest data) throws IOException, ApiException {
        return sendToApi(data, "UserProfile/UpdateUserCustomDomains", new TypeReference<ApiResponse<String>>() {}, true);

    }


    public ApiResponse sendAllowBlockDomain(AllowBlockDomainRequest data) throws IOException, ApiException {
        return sendToApi(data, "AllowBlockDomain", new TypeReference<ApiResponse<Integer>>() {}, true);

    }

    /**
     * Sends each request on its own. A failed response or an exception is recorded as a message
     * and the remaining requests still go out. An empty list means every request succeeded or
     * there were none.
     */
    public List<String> sendBlockedAppRequest(List<BlockedAppRequest> requests) {
        List<String> errors = new ArrayList<>();

        TypeReference<ApiResponse<BlockedAppResponseData>> typeRef = new TypeReference<ApiResponse<com.melnerio.stmutils.restapi.data.BlockedAppResponseData>>() {
        };

        requests.forEach(request -> {
            try {
                ApiResponse<BlockedAppResponseData> response = sendToApi(request, "BlockedAppRequest", typeRef, true);

                if (!response.isSuccess()) {
                    errors.add("BlockedAppRequest Failed "+response.getMessage());
                }
            } catch (Exception apiException) {
                errors.add("BlockedAppRequest Exception "+apiException.getMessage());
            }

        });
        return errors;

    }


    /**
     * Input is serialised even for GET, where it is never written. The unchecked cast trusts
     * responseReference to match T. HttpURLConnection throws IOException from getInputStream on an
     * error status, so failures arrive as exceptions rather than as a parsed response.
     */
    private <T extends ApiResponse> T sendToApi(Object input,String request, TypeReference responseReference,boolean post) throws IOException, ApiException {


        ObjectMapper Obj = new ObjectMapper();
        String jsonStr = Obj.writeValueAsString(input);

        URL url = null;
        if(debug) {
            url = new URL("https://api-dev.example/api/"+request);
        } else
        {
            String modUrl = "https://api.example/api/"+request;
            url = new URL(modUrl);
        }

        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        con.setRequestProperty("Accept", "*/*");
        if(post) {
            con.setRequestMethod("POST");
        } else
        {
            con.setRequestMethod("GET");
        }

        // Must be set before connect(); setting it afterwards throws IllegalStateException.
        if(post)
            con.setDoOutput(true);


        con.connect();

        if(post) {
            OutputStream os = con.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(jsonStr, 0, jsonStr.length());
            // Closing the writer flushes the buffered JSON. The response is read only after the
            // body is complete.
            writer.close();
            os.close();
        }
        return (T) Obj.readValue(con.getInputStream(), responseReference);
    }

}
