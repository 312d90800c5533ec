package app.filter;

/**
 * Base for conditions that check a single property, such as age, sex or dates.
 */
public interface SimpleCondition extends Condition {
}
