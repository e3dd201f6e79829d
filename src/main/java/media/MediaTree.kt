package media

import android.content.Context
import android.content.res.XmlResourceParser
import android.os.Process
import androidx.annotation.XmlRes

/**
 * Which media-browser clients may browse: this app, the system, and the packages of the allow-list
 * XML (`<caller package="..."/>` entries) when the calling uid really belongs to that package.
 */
class MediaTree(private val context: Context, @XmlRes allowList: Int) {

    /**
     * The allow-list is read once at construction, so changing the XML needs a new MediaTree.
     */
    private val allowedPackages: Set<String> = readAllowList(context.resources.getXml(allowList))

    fun isAllowed(callingPackage: String, callingUid: Int): Boolean {
        // This app's own uid and the system uid pass without the allow-list or a package check.
        if (callingUid == Process.myUid() || callingUid == Process.SYSTEM_UID) {
            return true
        }
        // A listed name is not enough on its own, because the uid must also own that package. A
        // null package list for the uid counts as not allowed.
        return callingPackage in allowedPackages &&
            context.packageManager.getPackagesForUid(callingUid)?.contains(callingPackage) == true
    }

    private fun readAllowList(parser: XmlResourceParser): Set<String> {
        val packages = mutableSetOf<String>()
        // use closes the parser even if reading throws.
        parser.use {
            while (it.next() != XmlResourceParser.END_DOCUMENT) {
                if (it.eventType == XmlResourceParser.START_TAG && it.name == "caller") {
                    // A caller tag without a package attribute is skipped.
                    it.getAttributeValue(null, "package")?.let { name -> packages.add(name) }
                }
            }
        }
        return packages
    }
}
