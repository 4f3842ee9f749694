package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 可以根据重定义的拦截器获取到当前的请求信息(Request)和响应信息(Response)
 * 所以自定义retry功能也就就可以用interceptor来完成~
 */

public class RetryInterceptor implements Interceptor {
  public int maxRetries;
  /**
   * Not used for counting; retries are counted per request in intercept.
   */
  private int retryCount = 0;

  public RetryInterceptor(int maxRetries) {
    this.maxRetries = maxRetries;
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    int retryCount = 0;
    Request request = chain.request();
    Response response = chain.proceed(request);
    // Re-sends while the response fails the isSuccessful() check; the final response is returned whether or
    // not it succeeded.
    while (!response.isSuccessful() && retryCount < maxRetries) {
      retryCount++;
      response.close();
      response = chain.proceed(request);
    }
    return response;
  }
}
