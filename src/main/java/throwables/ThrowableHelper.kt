/*
 * Looks up Throwable's public addSuppressed(Throwable) method once, when the class loads, and
 * exposes it as addSuppressedMethod, which stays null if no such method is found.
 */
package throwables

import java.lang.reflect.Method

abstract class ThrowableHelper {
 	companion object {
 		@JvmField
 		val addSuppressedMethod: Method?

 		init {
 			val methods = Throwable::class.java.methods
 			var method2: Method? = null
 			for (method in methods) {
 				if (method.name == "addSuppressed") {
 					val parameterTypes = method.parameterTypes
 					// Requiring exactly one Throwable parameter picks the overload by its
 					// signature.
 					if (parameterTypes.size == 1 && parameterTypes[0] == Throwable::class.java) {
 						method2 = method
 						break
 					}
 				}
 			}
 			addSuppressedMethod = method2
 			// getSuppressed is searched for as well, but the result is not kept
 			for (method3 in methods) {
 				if (method3.name == "getSuppressed") {
 					break
 				}
 			}
 		}
 	}
 }
