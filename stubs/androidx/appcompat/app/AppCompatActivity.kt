// Stand-in for androidx.appcompat.app.AppCompatActivity (an AAR): a plain framework Activity.
package androidx.appcompat.app

open class AppCompatActivity : android.app.Activity()
