/*
 * Runs one SOAP call off the main thread and turns its JSON reply into an object of the requested
 * class. doInBackground sends the JSON string as the only parameter of the named method.
 * onPostExecute then passes either the result or the caught exception to the listener on the main
 * thread.
 */
package com.alvedex.wwrc;

import android.os.AsyncTask;

import com.google.gson.Gson;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SoapRequest<T> extends AsyncTask<Void,Void,T> {
    private String json;
    private Class<T> clazz;
    private Listener<T> listener;
    private String method;
    private Exception error;

    public SoapRequest(String method, String json, Class<T> clazz, Listener<T> listener) {
        this.method = method;
        this.json = json;
        this.clazz = clazz;
        this.listener = listener;
    }

    @Override
    protected T doInBackground(Void... params) {
        try {
            String SOAP_ACTION = "http://tempuri.org/" + method;
            SoapObject request = new SoapObject("http://tempuri.org/", method);
            request.addProperty("JSON", json);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;

            // The endpoint can be overridden with the wwrc.sap.url system property; otherwise the
            // built-in address is used.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(System.getProperty("wwrc.sap.url", "http://203.0.113.10:8642/SAP_WEBSERVICE/SAP_WS.asmx?WSDL"));
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapObject result = (SoapObject) envelope.bodyIn;
            if (result != null) {
                System.out.println("SOAP Method: " + method);
                System.out.println("SOAP Result: " + result.getProperty(0).toString() + "\n");
                // Only the first property of the response body is read, and it must be JSON that
                // matches the fields of clazz.
                String jsonResponse = result.getProperty(0).toString();
                Gson gson = new Gson();
                return gson.fromJson(jsonResponse, clazz);
            } else {
                System.out.println(method + " FAIL\n");
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions, including a failed cast or JSON parse, are kept here so onPostExecute
            // can report them; the method then returns null.
            error = e;
        }

        return null;
    }

    @Override
    protected void onPostExecute(T response) {
        super.onPostExecute(response);

        // A null body with no exception still goes to onResponse, with a null response.
        if (error != null) {
            listener.onError(error);
        } else {
            listener.onResponse(response);
        }
    }

    /**
     * Both callbacks are empty by default, so callers override only the ones they need.
     */
    public static class Listener<T> {
        public void onResponse(T response) {
        }

        public void onError(Exception e) {
        }
    }
}
