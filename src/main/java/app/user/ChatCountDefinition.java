/*
 * Describes which messages a chat count takes in: incoming ones (TextMessage), outgoing ones
 * (GroupMessage) or both, optionally narrowed by a primary and a secondary rule. getValue turns
 * this into one composite condition, isDefault checks whether the active rules contain a
 * DeleteDateCondition, and matches applies the same logic directly to a message object. The
 * secondary rule takes part only when distinct is set, it is a different object from the primary
 * rule and it is non-null. The FilterItem getters expose the fields under other names: isInverted
 * returns incoming, isLocked outgoing, isEnabled distinct, and getMinValue and getMaxValue the two
 * rules.
 */
package app.user;

import app.filter.AndCondition;
import app.filter.ConditionFactory;
import app.filter.HybridCondition;
import app.filter.OrCondition;
import app.filter.rule.DeleteDateCondition;
import app.filter.rule.IncomingCondition;
import app.filter.rule.OutgoingCondition;
import app.model.FilterItem;
import app.model.GroupMessage;
import app.model.Message;
import app.model.TextMessage;

public final class ChatCountDefinition extends FilterItem {
    final LiveUpdateBO owner;
    protected final String mName;
    protected final boolean outgoing;
    protected final boolean incoming;
    protected final boolean distinct;
    /**
     * A null primary rule adds no restriction, both in getValue and in matches.
     */
    protected HybridCondition primaryRule;
    protected HybridCondition secondaryRule;
    /**
     * Set to false by the constructor and never changed here.
     */
    protected final boolean frozen;
    protected int priority;

    /**
     * Rejects a definition that selects neither direction, because it could never match a message.
     */
    private ChatCountDefinition(LiveUpdateBO owner, String mName, HybridCondition primaryRule, HybridCondition secondaryRule, boolean incoming, boolean outgoing, boolean distinct, int priority) {
        this.owner = owner;
        if ((!incoming) && (!outgoing)) {
            throw new IllegalArgumentException("At least incoming or outgoing must be true");
        }
        this.mName = mName;
        this.primaryRule = primaryRule;
        this.secondaryRule = secondaryRule;
        this.incoming = incoming;
        this.outgoing = outgoing;
        this.distinct = distinct;
        this.frozen = false;
        this.priority = priority;
    }

    /**
     * Delegates to the private constructor, so the same check on incoming and outgoing applies.
     */
    ChatCountDefinition(LiveUpdateBO owner, String mName, HybridCondition primaryRule, HybridCondition secondaryRule, boolean incoming, boolean outgoing, boolean distinct, int priority, byte marker) {
        this(owner, mName, primaryRule, secondaryRule, incoming, outgoing, distinct, priority);
    }

    // Combines the direction condition with the optional rules into one AND condition.
    @Override
    public final HybridCondition getValue(boolean withDefault) {
        // The direction part: incoming, outgoing or an OR of both, depending on the flags.
        HybridCondition condition;
        if ((this.incoming) && (this.outgoing)) {
            condition = new OrCondition(new HybridCondition[]{new IncomingCondition((byte) 0), new OutgoingCondition((byte) 0)});
        } else if (this.outgoing) {
            condition = new OutgoingCondition((byte) 0);
        } else {
            condition = new IncomingCondition((byte) 0);
        }
        boolean addDeleteDate;
        if (withDefault && (isDefault())) {
            addDeleteDate = true;
        } else {
            addDeleteDate = false;
        }
        // Counts the parts of the AND: the direction, plus a delete-date condition, the primary
        // rule and the active secondary rule. Example: distinct with two different non-null rules
        // and a default definition asked withDefault gives size 4.
        int size = 1;
        if (addDeleteDate) {
            size += 1;
        }
        if (this.primaryRule != null) {
            size += 1;
        }
        if ((this.distinct) && (this.primaryRule != this.secondaryRule) && (this.secondaryRule != null)) {
            size += 1;
        }
        // With size 1 the bare direction condition is returned, not wrapped in an AND.
        if (size > 1) {
            HybridCondition[] conditions = new HybridCondition[size];
            // Fills the array from the end backwards, so the direction comes last. For size 4 the
            // order is [secondary, primary, deleteDate, direction].
            int i = size - 1;
            conditions[i] = condition;
            if (addDeleteDate) {
                i -= 1;
                conditions[i] = new DeleteDateCondition(0L);
            }
            if (this.primaryRule != null) {
                i -= 1;
                conditions[i] = this.primaryRule;
            }
            if ((this.distinct) && (this.primaryRule != this.secondaryRule) && (this.secondaryRule != null)) {
                i -= 1;
                conditions[i] = this.secondaryRule;
            }
            condition = new AndCondition(conditions);
        }
        return condition;
    }

    @Override
    public final HybridCondition getMinValue() {
        return this.primaryRule;
    }

    @Override
    public final HybridCondition getMaxValue() {
        return this.secondaryRule;
    }

    @Override
    public final boolean isInverted() {
        return this.incoming;
    }

    @Override
    public final boolean isLocked() {
        return this.outgoing;
    }

    @Override
    public final boolean isEnabled() {
        return this.distinct;
    }

    @Override
    public final String getName() {
        return this.mName;
    }

    @Override
    public final boolean isDefault() {
        boolean primaryFree;
        // The primary side counts as free when it is null or holds no DeleteDateCondition.
        if ((this.primaryRule == null) || (!ConditionFactory.containsCondition(this.primaryRule, DeleteDateCondition.class))) {
            primaryFree = true;
        } else {
            primaryFree = false;
        }
        boolean result;
        // When the secondary rule is active, both sides must be free. Otherwise only the primary
        // side decides.
        if ((primaryFree) && (this.distinct) && (this.primaryRule != this.secondaryRule) && (this.secondaryRule != null)) {

            if (!ConditionFactory.containsCondition(this.secondaryRule, DeleteDateCondition.class)) {
                result = true;
            } else {
                result = false;
            }
        } else {
            result = primaryFree;
        }
        return result;
    }

    @Override
    public final boolean matches(Object item) {
        boolean result = false;

        // && binds tighter than ||, so this reads as (incoming and TextMessage) or (outgoing and
        // GroupMessage). Example: an outgoing-only definition given a TextMessage yields false.
        boolean typeMatches = (this.incoming) && ((item instanceof TextMessage)) || (this.outgoing) && ((item instanceof GroupMessage));
        boolean secondaryMatches;
        if (typeMatches) {
            // When the secondary rule is not active it imposes nothing.
            if ((!this.distinct) || (this.primaryRule == this.secondaryRule)) {
                secondaryMatches = true;
            } else {
                boolean bool1;
                // Unless the rule contains a DeleteDateCondition, the message must have a null
                // group id. After that the rule itself must match, and a null rule passes.
                if ((this.secondaryRule == null) || (!ConditionFactory.containsCondition(this.secondaryRule, DeleteDateCondition.class))) {
                    if (((Message) item).getGroupId() == null) {
                        bool1 = true;
                    } else {
                        bool1 = false;
                    }
                } else {
                    bool1 = true;
                }
                if ((bool1) && ((this.secondaryRule == null) || (this.secondaryRule.matches(item)))) {
                    bool1 = true;
                } else {
                    bool1 = false;
                }
                secondaryMatches = bool1;
            }

            if (secondaryMatches) {
                boolean bool2;
                // The same group-id rule applies to the primary side. A primary rule with a
                // DeleteDateCondition lifts it.
                if ((this.primaryRule == null) || (!ConditionFactory.containsCondition(this.primaryRule, DeleteDateCondition.class))) {
                    if (((Message) item).getGroupId() == null) {
                        bool2 = true;
                    } else {
                        bool2 = false;
                    }
                } else {
                    bool2 = true;
                }
                // Rejects when the group-id check fails or a non-null primary rule does not match.
                if ((!bool2) || ((this.primaryRule != null) && (!this.primaryRule.matches(item)))) {
                    result = false;
                } else {
                    result = true;
                }
            }
        } else {
            result = false;
        }
        return result;
    }
}
