package app.filter;

/**
 * Condition that is both a simple and a group condition.
 */
public interface HybridCondition extends SimpleCondition, GroupCondition {
}
