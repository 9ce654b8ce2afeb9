/*
 * Implements MapFunction by handing each incoming value, together with the stored Kotlin function,
 * to a static mapper chosen by kind. Kind 0 uses ColleaguesPresenter.mapFilterConfig, and any
 * other value uses ProfilePresenter.mapPagingNews. Whatever that mapper returns becomes the result
 * of apply.
 */
package ru.zalvitia.smartstaff.ui.colleagues;

import kotlin.jvm.functions.Function1;

import functions.MapFunction;

import ru.zalvitia.smartstaff.ui.profile.ProfilePresenter;

public final class ColleaguesMapper implements MapFunction {
    public final Function1 function;
    public final int kind;

    public  ColleaguesMapper(Function1 function1, int i) {
        this.kind = i;
        this.function = function1;
    }

    @Override // functions.MapFunction
    public final Object apply(Object obj) {
        Function1 function1 = this.function;
        switch (this.kind) {
            case 0:
                return ColleaguesPresenter.mapFilterConfig(obj, function1);
            default:
                return ProfilePresenter.mapPagingNews(obj, function1);
        }
    }
}
