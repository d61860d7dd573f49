/*
 * Lists the five alarm scheduling variants as plain enum constants without data.
 */
package app.alarm;

public enum AlarmType {
    SET,
    SET_AND_ALLOW_WHILE_IDLE,
    SET_EXACT,
    SET_EXACT_AND_ALLOW_WHILE_IDLE,
    SET_ALARM_CLOCK,
}
