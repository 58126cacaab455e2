package com.veltevia.toptenz.net.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veltevia.toptenz.net.basic.HttpConnector;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Makes the active network Wi-Fi, or mobile of that subtype and APN; null for none. */
    private void network(Integer type, int subtype, String apn) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (type != null) {
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                    NetworkInfo.State.CONNECTED);
            shadowOf(info).setExtraInfo(apn);
        }
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Test
    public void networkStateAvailabilityAndBufferSizeFollowTheActiveNetwork() {
        Object[][] cases = {
                {ConnectivityManager.TYPE_WIFI, 0, NetUtil.NETWORK_TYPE_WIFI, 100 * 1024},
                {ConnectivityManager.TYPE_MOBILE, 1, NetUtil.NETWORK_TYPE_2G, 5 * 1024},
                {ConnectivityManager.TYPE_MOBILE, 13, NetUtil.NETWORK_TYPE_3G, 30 * 1024}};
        for (Object[] c : cases) {
            network((Integer) c[0], (Integer) c[1], null);
            assertEquals(c[2], NetUtil.getNetworkState(context));
            assertEquals(c[3], NetUtil.getDownloadBufferSize(context));
            assertTrue(NetUtil.isNetworkAvailable(context) && NetWorkConnectUtil.isNetworkAvailable(context));
            boolean wifi = c[2].equals(NetUtil.NETWORK_TYPE_WIFI);
            assertEquals(wifi, NetUtil.isWiFiActive(context));
            assertEquals(wifi, NetWorkConnectUtil.isWiFiActive(context));
        }
        network(null, 0, null);
        assertEquals(NetUtil.NETWORK_TYPE_NONE, NetUtil.getNetworkState(context));
        assertEquals(30 * 1024, NetUtil.getDownloadBufferSize(context));
        assertFalse(NetUtil.isNetworkAvailable(context) || NetWorkConnectUtil.isNetworkAvailable(context));
        assertEquals(NetUtil.NETWORK_TYPE_UNKNOWN, NetUtil.getNetworkState(null));
    }

    @Test
    public void accessPointTypesByApnName() {
        Object[][] cases = {{1, "CMWAP", 1}, {1, "cmnet", 2}, {1, "uniwap", 5}, {1, "uninet", 6}, {1, "3gwap", 7},
                {1, "3gnet", 8}, {1, "ctwap", 11}, {13, "cmwap", 3}, {13, "cmnet", 4}, {13, "3gwap", 7},
                {13, "3gnet", 8}, {13, "ctwap", 9}, {13, "ctnet", 10}, {13, "uniwap", 11}, {13, null, 11}};
        for (Object[] c : cases) {
            network(ConnectivityManager.TYPE_MOBILE, (Integer) c[0], (String) c[1]);
            assertEquals(c[0] + " " + c[1], c[2], NetWorkConnectUtil.getCurAccessPointType(context));
        }
        network(ConnectivityManager.TYPE_WIFI, 0, null);
        assertEquals(NetWorkConnectUtil.WIFI_TYPE, NetWorkConnectUtil.getCurAccessPointType(context));
        network(null, 0, null);
        assertEquals(NetWorkConnectUtil.NONE_TYPE, NetWorkConnectUtil.getCurAccessPointType(context));
    }

    @Test
    public void hostsAddressesAndDns() {
        assertEquals("share-config.example", NetWorkConnectUtil.getHostNameByUrl("http://share-config.example/share/conf"));
        assertEquals("", NetWorkConnectUtil.getHostNameByUrl("file:///sdcard/a.png"));
        assertNull(NetWorkConnectUtil.getHostNameByUrl("no url"));
        assertNull(NetWorkConnectUtil.getHostNameByUrl(""));

        network(ConnectivityManager.TYPE_WIFI, 0, null);
        // resolved through the tests' hosts file
        assertEquals("127.0.0.1", NetWorkConnectUtil.getServerIP(context, "share-config.example"));
        assertNull(NetWorkConnectUtil.getServerIP(context, "no-such-host.example"));
        // this machine has no getprop
        assertEquals("", NetWorkConnectUtil.getDNS1(context));
        network(null, 0, null);
        assertNull(NetWorkConnectUtil.getServerIP(context, "share-config.example"));
        assertNull(NetWorkConnectUtil.getDNS1(context));
    }

    @Test
    public void proxiesAreSetAndClearedByApn() {
        DefaultHttpClient client = new DefaultHttpClient();
        String[][] cases = {{"cmwap", "10.0.0.172"}, {"ctwap", "10.0.0.200"}, {"cmnet", null}, {"uniwap", "10.0.0.172"}};
        for (String[] c : cases) {
            HttpHost expected = c[1] == null ? null : new HttpHost(c[1], 80);
            network(ConnectivityManager.TYPE_MOBILE, 13, c[0]);
            NetUtil.setHttpProxy(context, client);
            assertEquals(c[0], expected, client.getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY));
            HttpConnector.updateProxy(context, client);
            assertEquals(c[0], expected, client.getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY));
        }
        network(ConnectivityManager.TYPE_WIFI, 0, "cmwap");
        HttpConnector.updateProxy(context, client);
        assertNull(client.getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY));
        network(ConnectivityManager.TYPE_MOBILE, 13, "ctwap");
        HttpConnector.updateProxy(context, client);
        network(ConnectivityManager.TYPE_WIFI, 0, null);
        NetUtil.setHttpProxy(context, client);
        assertNull(client.getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY));
    }
}
