package com.elririx.lib.foundation

object Channel {
    /** The UMENG_CHANNEL meta-data of the manifest, read by Foundation.init. */
    var value: String = ""
        internal set
}
