package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import ru.zalvitia.smartstaff.ui.chat.topic.view.customview.WaveformView;

/**
 * Binding for the voice message block of the chat input bar; ChatInputBinding.bind looks its
 * views up and builds it.
 */
public final class VoiceMessageBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView actionImageView;

  public final MaterialButton deleteVoiceMessageButton;

  public final TextView durationTextView;

  public final MaterialButton stopVoiceMessageButton;

  public final ImageView timeVoiceMessageImageView;

  public final AppCompatTextView timeVoiceMessageTextView;

  public final WaveformView waveform;

  public final LinearLayoutCompat waveformBlock;

  public VoiceMessageBinding(
      ConstraintLayout rootView, ImageView actionImageView,
      MaterialButton deleteVoiceMessageButton, TextView durationTextView,
      MaterialButton stopVoiceMessageButton, ImageView timeVoiceMessageImageView,
      AppCompatTextView timeVoiceMessageTextView, WaveformView waveform,
      LinearLayoutCompat waveformBlock) {
    this.rootView = rootView;
    this.actionImageView = actionImageView;
    this.deleteVoiceMessageButton = deleteVoiceMessageButton;
    this.durationTextView = durationTextView;
    this.stopVoiceMessageButton = stopVoiceMessageButton;
    this.timeVoiceMessageImageView = timeVoiceMessageImageView;
    this.timeVoiceMessageTextView = timeVoiceMessageTextView;
    this.waveform = waveform;
    this.waveformBlock = waveformBlock;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
