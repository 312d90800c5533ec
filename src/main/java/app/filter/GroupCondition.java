package app.filter;

/**
 * Base for conditions that group other conditions, e.g. AndCondition, OrCondition, etc
 */
public interface GroupCondition extends Condition {
}
