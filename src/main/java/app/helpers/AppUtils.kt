/*
 * Stateless helpers: a vertical RecyclerView divider, the app's label and version, the device
 * model, network checks on the active network, reading a stream as text, and a user-agent string
 * built from the OS release and device model.
 */
package app.helpers

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import java.io.InputStream

/**
 * The app's small utilities: list dividers, device facts for e-mails, connectivity and stream reading.
 */
object AppUtils {

    fun createItemDecoration(context: Context): RecyclerView.ItemDecoration =
        DividerItemDecoration(context, DividerItemDecoration.VERTICAL)

    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    fun getAppVersion(context: Context): String {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // Formats the version name followed by the long version code in parentheses. For example,
        // version name 2.3 with code 45 gives "2.3 (45)".
        return "${info.versionName} (${PackageInfoCompat.getLongVersionCode(info)})"
    }

    fun getPhoneModel(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    fun isNetworkAvailable(context: Context): Boolean = hasTransport(context, null)

    fun isWifiConnected(context: Context): Boolean = hasTransport(context, NetworkCapabilities.TRANSPORT_WIFI)

    /**
     * Looks only at the active network. With no capabilities for it, the result is false. A null
     * transport asks only for internet capability; a given transport must be present as well, so
     * Wi-Fi without internet capability counts as not connected.
     */
    private fun hasTransport(context: Context, transport: Int?): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            (transport == null || capabilities.hasTransport(transport))
    }

    /** Reads the whole stream as UTF-8 text and closes it. */
    fun readStream(stream: InputStream): String = stream.bufferedReader(Charsets.UTF_8).use { it.readText() }

    /**
     * Built again on each call from the Build fields, so it always reflects the running device.
     */
    fun userAgent(): String = "Radio/1.0 (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
}
