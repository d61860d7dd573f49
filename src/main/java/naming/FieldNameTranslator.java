/*
 * Declares a single method that maps a reflected Field to a String name.
 */
package naming;

import java.lang.reflect.Field;

public interface FieldNameTranslator {
  String translateName(Field f);
}
