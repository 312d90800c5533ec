/*
 * A Message that also exposes its members as UserEntity and android.util.Pair arrays.
 */
package app.model;

import android.util.Pair;

public interface GroupMessage extends Message {
    UserEntity[] getMembers();

    Pair[] getMemberPairs();
}
