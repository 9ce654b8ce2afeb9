/*
 * Binds the views of a chat message input: an attach button, a message field, send and voice
 * buttons, a divider and a nested voice message block. bind looks up the root's children by ID in
 * a fixed order. It builds the nested VoiceMessageBinding from views found inside the voice block,
 * then finishes the root lookups and constructs this object. Two labelled blocks send a failed
 * lookup to the matching error path, so the thrown message names the resource searched in the
 * right view's resources.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.zalvitia.smartstaff.R;
import ru.zalvitia.smartstaff.ui.chat.topic.view.customview.WaveformView;
import androidx.viewbinding.ViewBindings;

public final class ChatInputBinding implements ViewBinding {
  public final ConstraintLayout rootLayout;

  public final MaterialButton attachButton;

  /**
   * Binding for the voice message block, built inside bind from the block's own child views rather
   * than looked up from the root.
   */
  public final VoiceMessageBinding bottomToolsVoiceMessage;

  public final View messageDivider;

  public final TextInputEditText messageEditText;

  public final MaterialButton sendButton;

  public final MaterialButton voiceMessageButton;

  /**
   * Assigns the fields exactly as given; bind is the path that checks none of them is null first.
   */
  public ChatInputBinding(
      ConstraintLayout rootLayout, MaterialButton attachButton,
      VoiceMessageBinding bottomToolsVoiceMessage, View messageDivider,
      TextInputEditText messageEditText, MaterialButton sendButton,
      MaterialButton voiceMessageButton) {
    this.rootLayout = rootLayout;
    this.attachButton = attachButton;
    this.bottomToolsVoiceMessage = bottomToolsVoiceMessage;
    this.messageDivider = messageDivider;
    this.messageEditText = messageEditText;
    this.sendButton = sendButton;
    this.voiceMessageButton = voiceMessageButton;
  }

  @Override
  public View getRoot() {
    return rootLayout;
  }

  /**
   * Finds every required view under rootView and returns the binding, or throws
   * NullPointerException naming the first ID not found. rootView and the voice block must both be
   * ConstraintLayouts, or the casts throw ClassCastException. Lookup is ordered: with
   * attach_button present and bottom_tools_voice_message absent, id still holds
   * R.id.bottom_tools_voice_message when the break lands, and the message names that resource.
   */
  public static ChatInputBinding bind(View rootView) {
    int id;
    // Any break out of this block lands on the error path below, with id holding the ID of the
    // view that was not found.
    missingId: {
      id = R.id.attach_button;
      MaterialButton attachButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (attachButton == null) {
        break missingId;
      }

      id = R.id.bottom_tools_voice_message;
      // Kept as a plain View because it serves both as the search root for the block's children
      // and as the root of the nested binding.
      View bottomToolsVoiceMessage = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolsVoiceMessage == null) {
        break missingId;
      }

      // Views of the voice message block are looked up inside that block
      int voiceId;
      // Breaking out of this inner block reports voiceId, the ID searched inside the voice block,
      // instead of id.
      missingVoiceId: {
        voiceId = R.id.action_image_view;
        ImageView actionImageView =
            (ImageView) ViewBindings.findChildViewById(bottomToolsVoiceMessage, voiceId);
        if (actionImageView == null) {
          break missingVoiceId;
        }

        voiceId = R.id.delete_voice_message_button;
        MaterialButton deleteVoiceMessageButton =
            (MaterialButton) ViewBindings.findChildViewById(bottomToolsVoiceMessage, voiceId);
        if (deleteVoiceMessageButton == null) {
          break missingVoiceId;
        }

        voiceId = R.id.duration_text_view;
        TextView durationTextView =
            (TextView) ViewBindings.findChildViewById(bottomToolsVoiceMessage, voiceId);
        if (durationTextView == null) {
          break missingVoiceId;
        }

        voiceId = R.id.stop_voice_message_button;
        MaterialButton stopVoiceMessageButton =
            (MaterialButton) ViewBindings.findChildViewById(bottomToolsVoiceMessage, voiceId);
        if (stopVoiceMessageButton == null) {
          break missingVoiceId;
        }

        voiceId = R.id.time_voice_message_image_view;
        ImageView timeVoiceMessageImageView =
            (ImageView) ViewBindings.findChildViewById(bottomToolsVoiceMessage, voiceId);
        if (timeVoiceMessageImageView == null) {
          break missingVoiceId;
        }

        voiceId = R.id.time_voice_message_text_view;
        AppCompatTextView timeVoiceMessageTextView =
            (AppCompatTextView) ViewBindings.findChildViewById(bottomToolsVoiceMessage, voiceId);
        if (timeVoiceMessageTextView == null) {
          break missingVoiceId;
        }

        voiceId = R.id.waveform;
        WaveformView waveform =
            (WaveformView) ViewBindings.findChildViewById(bottomToolsVoiceMessage, voiceId);
        if (waveform == null) {
          break missingVoiceId;
        }

        voiceId = R.id.waveform_block;
        LinearLayoutCompat waveformBlock =
            (LinearLayoutCompat) ViewBindings.findChildViewById(bottomToolsVoiceMessage, voiceId);
        if (waveformBlock == null) {
          break missingVoiceId;
        }

        // The block's root is cast to ConstraintLayout only here, after all eight of its children
        // have been found.
        VoiceMessageBinding binding_voiceMessageBlock = new VoiceMessageBinding(
            (ConstraintLayout) bottomToolsVoiceMessage, actionImageView, deleteVoiceMessageButton,
            durationTextView, stopVoiceMessageButton, timeVoiceMessageImageView,
            timeVoiceMessageTextView, waveform, waveformBlock);

        // From here the lookups return to rootView and break to the outer label, which skips the
        // voice error path; each view looked up here must exist for bind to succeed.
        id = R.id.button_barrier;
        Barrier buttonBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
        if (buttonBarrier == null) {
          break missingId;
        }

        id = R.id.guid_end;
        Guideline guidEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
        if (guidEnd == null) {
          break missingId;
        }

        id = R.id.guid_start;
        Guideline guidStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
        if (guidStart == null) {
          break missingId;
        }

        id = R.id.messageDivider;
        View messageDivider = ViewBindings.findChildViewById(rootView, id);
        if (messageDivider == null) {
          break missingId;
        }

        id = R.id.message_edit_text;
        TextInputEditText messageEditText =
            (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
        if (messageEditText == null) {
          break missingId;
        }

        id = R.id.message_input_layout;
        TextInputLayout messageInputLayout =
            (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
        if (messageInputLayout == null) {
          break missingId;
        }

        id = R.id.send_button;
        MaterialButton sendButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (sendButton == null) {
          break missingId;
        }

        id = R.id.voice_message_button;
        MaterialButton voiceMessageButton =
            (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (voiceMessageButton == null) {
          break missingId;
        }

        // rootView is cast to ConstraintLayout only at this point, so a wrong root type surfaces
        // only after every lookup has succeeded.
        return new ChatInputBinding((ConstraintLayout) rootView, attachButton,
            binding_voiceMessageBlock, messageDivider, messageEditText, sendButton,
            voiceMessageButton);
      }
      // Reached only from breaks out of missingVoiceId; resolves voiceId through the block's
      // resources to a full resource name for the message.
      String missingVoiceId = bottomToolsVoiceMessage.getResources().getResourceName(voiceId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingVoiceId));
    }
    // Reached from any break to missingId; getResourceName turns the integer id into a readable
    // name and would itself throw Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
