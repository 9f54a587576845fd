// Stand-in for expo-modules-core (Expo's module runtime), which can't be built here: the error
// that reaches the JavaScript side with its code and message.
package expo.modules.kotlin.exception

open class CodedException(val code: String, message: String?, cause: Throwable?) :
    Exception(message, cause)

object Exceptions {
    class ReactContextLost :
        CodedException("ERR_REACT_CONTEXT_LOST", "The React context is lost", null)
}
