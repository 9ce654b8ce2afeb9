package calladapter

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Adapts the RxJava 2 return types of the API interfaces (Single<T> and the other reactive
 * types); any other return type is left to the next factory. A non-2xx status fails the Single
 * with HttpException.
 */
class AppCallAdapterFactory : CallAdapter.Factory() {

    private val rxJavaFactory = RxJava2CallAdapterFactory.create()

    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? =
        // The adapter was built against the one-parameter CallAdapter of older Retrofit; its
        // erased methods are the same as today's.
        rxJavaFactory.get(returnType, annotations, retrofit) as CallAdapter<*, *>?
}
