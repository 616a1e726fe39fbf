/*
 * Abstract random-access list base that passes false to its parent constructor.
 */
package com.cyronor.libs.shared;

import java.util.RandomAccess;

public abstract class FrozenList extends ProtoListBase implements ProtoListContract, RandomAccess {
    protected FrozenList() {
        super(false);
    }
}
