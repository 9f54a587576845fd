// Stand-in for expo-modules-core (Expo's module runtime), which can't be built here: only what
// AtlasAppIconModule uses. The host hands in the Android context that modules work with.
package expo.modules.kotlin

import android.content.Context

class AppContext(val reactContext: Context?)
