package res;

import ru.zalvitia.smartstaff.R;

/** Theme attributes that the views read their default style from. */
public final class Attrs {

    public static final int ssButtonStyle = R.attr.ssButtonStyle;

    private Attrs() {
    }
}
