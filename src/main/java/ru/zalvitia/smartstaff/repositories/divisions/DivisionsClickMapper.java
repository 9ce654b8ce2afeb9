/*
 * Serves either as an h_2 mapper over a Function1 or as a FullFormatter link-click listener over a
 * BaseMessageViewHolder, and keeps either object in the one untyped target field. Each method
 * casts target to the type its own role needs, so the caller must pair the role it uses with the
 * right target.
 */
package ru.zalvitia.smartstaff.repositories.divisions;

import java.util.Map;

import kotlin.jvm.functions.Function1;

import ph.h_2;

import ru.zalvitia.smartstaff.ui.chat.common.drafty.formatter.FullFormatter;
import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.holders.BaseMessageViewHolder;
import ru.zalvitia.smartstaff.ui.timesheet_new_event.TimeSheetNewEventPresenter;

public final class DivisionsClickMapper implements h_2, FullFormatter.ClickListener {
    public final int kind;
    /**
     * Holds a Function1 for apply or a BaseMessageViewHolder for onClick; any other object makes
     * that method's cast throw ClassCastException.
     */
    public final Object target;

    public DivisionsClickMapper(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object apply(Object obj) {
        // Only kind 0 applies the wrapped function; any other kind goes to
        // TimeSheetNewEventPresenter. onClick ignores kind.
        switch (this.kind) {
            case 0:
                return ((Function1) this.target).invoke(obj);
            default:
                return TimeSheetNewEventPresenter.transformResult(obj, (Function1) this.target);
        }
    }

    @Override
    public final void onClick(String url, Map data) {
        BaseMessageViewHolder.handleLinkClick((BaseMessageViewHolder) this.target, url, data);
    }
}
