/*
 * Fetches directions between two points from the Google Maps Directions XML web service and hands
 * the parsed DOM Document to a DirectionsCallback. doInBackground runs fetchDirections off the
 * main thread. onPostExecute then passes its result, possibly null, through deliverDocument to the
 * callback on the main thread. parseSteps, helped by findChildIndex and decodePolyline, turns such
 * a Document into an ordered list of LatLng points. The task never calls it itself, so callers
 * apply it to the Document they receive.
 */
package com.norbeto.android.roamingapp.helpers;

import android.os.AsyncTask;
import android.os.Build;

import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class DirectionsTask extends AsyncTask<Void, Void, Document> {

    private DirectionsCallback callback;
    private LatLng origin;
    private LatLng destination;
    private String travelMode;

    public DirectionsTask(DirectionsCallback callback, LatLng origin,
            LatLng destination, String travelMode) {
        this.callback = callback;
        this.origin = origin;
        this.destination = destination;
        this.travelMode = travelMode;
    }

    /**
     * Returns the index of the first child whose node name matches, or -1 if there is none. The
     * search goes by name rather than position because a child list may also hold whitespace text
     * nodes between elements.
     */
    private int findChildIndex(NodeList nodes, String name) {
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each character minus 63 gives a 5-bit chunk, and chunks are OR'ed in from the low end while
     * a chunk is 32 or more. The low bit of the sum marks a negative value, and the rest is a
     * delta added to the running lat or lng, which is divided by 100000. For example "A?" gives
     * byt 2, so dlat 1, then byt 0, so dlng 0: a point 0.00001 degrees north of the previous one.
     */
    private ArrayList<LatLng> decodePolyline(String polyline) {
        ArrayList<LatLng> points = new ArrayList<>();
        int index = 0;
        int len = polyline.length();
        int lat = 0;
        int lng = 0;

        while (index < len) {
            int shift = 0;
            int result = 0;
            int byt;
            do {
                byt = polyline.charAt(index++) - 63;
                result |= (byt & 0x1f) << shift;
                shift += 5;
            } while (byt >= 32);

            // A set low bit means negative: ~(result >> 1) maps 1 to -1 and 3 to -2, while 2
            // becomes +1.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                byt = polyline.charAt(index++) - 63;
                result |= (byt & 0x1f) << shift;
                shift += 5;
            } while (byt >= 32);

            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            points.add(new LatLng(((double) lat / 100000),
                    ((double) lng / 100000)));
        }
        return points;
    }

    /**
     * Returns null if the URL is malformed or any step throws. It also returns null without
     * reading the stream if the task was cancelled before the request. The travel mode is appended
     * as given, without URL encoding.
     */
    protected Document fetchDirections(Void... voids) {
        // Building the url to the web service
        String url = "http://maps.googleapis.com/maps/api/directions/xml?"
                + "origin=" + origin.latitude + "," + origin.longitude + "&" + "destination="
                + destination.latitude + "," + destination.longitude + "&" + "sensor=false"
                + "&" + "units=metric" + "&" + "mode=" + travelMode;
        URL theUrl = null;
        try {
            theUrl = new URL(url);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            return null;
        }

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) theUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=*****");
            if (Build.VERSION.SDK_INT < 8) {
                System.setProperty("http.keepAlive", "false");
            }
            InputStream input;
            Document document = null;

            // If no cancellation
            if (!isCancelled()) {
                input = conn.getInputStream();

                DocumentBuilderFactory dbf = DocumentBuilderFactory
                        .newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                document = db.parse(input);
            }
            return document;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // closes the response stream too
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Runs on the main thread after fetchDirections. The callback gets null whenever fetching or
     * parsing failed, so it needs to check before passing the Document to parseSteps.
     */
    protected void deliverDocument(Document document) {
        super.onPostExecute(document);
        callback.onDirectionsReceived(document);
    }

    /**
     * For each step element, appends its start_location, then every decoded polyline point, then
     * its end_location. Two steps with three-point polylines therefore give ten points, and a
     * document with no step elements gives an empty list.
     */
    public ArrayList<LatLng> parseSteps(Document document) {
        ArrayList<LatLng> points = new ArrayList<>();
        NodeList steps = document.getElementsByTagName("step");
        if (steps.getLength() > 0) {
            for (int s = 0; s < steps.getLength(); s++) {
                NodeList nodes = steps.item(s).getChildNodes();
                int childIndex = findChildIndex(nodes, "start_location");
                NodeList locations = nodes.item(childIndex).getChildNodes();
                double lat = Double
                        .parseDouble(locations.item(
                                findChildIndex(locations, "lat"))
                                .getTextContent());
                double lng = Double
                        .parseDouble(locations.item(
                                findChildIndex(locations, "lng"))
                                .getTextContent());
                points.add(new LatLng(lat, lng));

                childIndex = findChildIndex(nodes, "polyline");
                locations = nodes.item(childIndex).getChildNodes();
                ArrayList<LatLng> polylinePoints = decodePolyline(locations.item(
                        findChildIndex(locations, "points")).getTextContent());
                for (int p = 0; p < polylinePoints.size(); p++) {
                    points.add(new LatLng(polylinePoints.get(p).latitude,
                            polylinePoints.get(p).longitude));
                }

                childIndex = findChildIndex(nodes, "end_location");
                locations = nodes.item(childIndex).getChildNodes();
                lat = Double.parseDouble(locations.item(
                        findChildIndex(locations, "lat")).getTextContent());
                lng = Double.parseDouble(locations.item(
                        findChildIndex(locations, "lng")).getTextContent());
                points.add(new LatLng(lat, lng));
            }
        }
        return points;
    }

    /**
     * Worker-thread entry point; the fetch itself lives in fetchDirections.
     */
    protected Document doInBackground(Void... voids) {
        return fetchDirections(voids);
    }

    protected void onPostExecute(Document document) {
        deliverDocument(document);
    }
}
