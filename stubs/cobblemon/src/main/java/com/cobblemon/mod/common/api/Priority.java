// Stand-in of Cobblemon's event Priority: the one priority the mod subscribes with.
package com.cobblemon.mod.common.api;

public enum Priority {
    NORMAL
}
