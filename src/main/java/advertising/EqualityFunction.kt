/*
 * Provides two shared two-argument comparators: kind 0 compares with ==, and any other kind
 * compares arrays element by element.
 */
package advertising

class EqualityFunction(private val kind: Int) : Function2<Any?, Any?, Any?>{
	override fun invoke(t1: Any?, t2: Any?): Any? {
		when(this.kind) {
		0 -> {
				return t1 == t2
			}
		else -> {
				// Both arguments must be arrays, or the cast throws.
				return (t1 as Array<*>?).contentEquals(t2 as Array<*>)
			}
		}
	}
	
	companion object{
		@JvmField
		val valueEquality: EqualityFunction
		@JvmField
		val arrayEquality: EqualityFunction
		init {
			valueEquality = EqualityFunction(0)
			arrayEquality = EqualityFunction(1)
		}
	}
}
