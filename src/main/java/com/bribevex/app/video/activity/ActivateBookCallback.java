/*
 * Dialog action that, on confirmation, opens the pay page using the book id, price and product
 * text carried in the activation prompt's message bundle.
 */
package com.bribevex.app.video.activity;

import android.os.Bundle;

import com.alrelor.android.tools.util.Action;

final class ActivateBookCallback implements Action {
    final MainMessageHandler owner;
    private final Bundle data;
    ActivateBookCallback(MainMessageHandler owner, Bundle data) {
        this.owner = owner;
        this.data = data;
    }

    public final void perform() {
        this.owner.activity.openPayPage(data.getLong("bookId"), data.getInt("prices"), data.getString("productInfo"));
    }
}
