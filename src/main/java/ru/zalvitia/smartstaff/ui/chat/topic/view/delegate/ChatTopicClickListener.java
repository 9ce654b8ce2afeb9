/*
 * Turns one click into a call to one of three static handlers, picked by the kind fixed at
 * construction. The stored target is cast to the type that handler takes and passed on with the
 * clicked view.
 */
package ru.zalvitia.smartstaff.ui.chat.topic.view.delegate;

import android.view.View;

import ru.zalvitia.smartstaff.ui.chat.topic.adapter.messages.MessagesAdapter;
import ru.zalvitia.smartstaff.ui.onboardings.caller_id.CallerIdOnboardingFragment;
import ru.zalvitia.smartstaff.ui.workflow.ui_components.NumberField;

public final class ChatTopicClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public  ChatTopicClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                SetupViewsDelegateKt.onMessagesViewClick((MessagesAdapter) obj, view);
                return;
            case 1:
                CallerIdOnboardingFragment.onOnboardingViewClick((CallerIdOnboardingFragment) obj, view);
                return;
            // Every kind other than 0 and 1 falls here, so kind 2 and kind -1 both reach the
            // number field holder's clearEnteredText. A target of another type fails at the cast
            // with a ClassCastException.
            default:
                NumberField.NumberFieldUiComponentViewHolder.clearEnteredText((NumberField.NumberFieldUiComponentViewHolder) obj, view);
                return;
        }
    }
}
