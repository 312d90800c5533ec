// Stand-in for Google Analytics' internal usage-type enum (com.google.android.gms.b.br, outside
// code): the usages that the first commit's hit builders record in bq. Ordinals stay below 64.
package com.google.android.gms.b;

enum br {
    MAP_BUILDER_SET,
    CONSTRUCT_APP_VIEW,
    CONSTRUCT_EVENT,
    CONSTRUCT_EXCEPTION,
    CONSTRUCT_ITEM,
    CONSTRUCT_TRANSACTION
}
