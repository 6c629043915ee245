// Stand-in for an obfuscated androidx activity-result contract (f0_2).
package androidx.fragment.app

import androidx.activity.result.ActivityResultContract

class f0_2(val kind: Int) : ActivityResultContract<Any?, Any?>()
