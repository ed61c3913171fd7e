package com.taltalia.myeditor.plugin.downloader.http;

import peltevo.adapter.rxjava2.g;
import retrofit2.Retrofit;

import com.taltalia.myeditor.plugin.downloader.config.DownloaderConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Supplies one shared client for the downloader plugin; every caller gets the same instance.
 */
public class HttpClientProvider
{

  private static String baseUrl;

  /**
   * The holder is built on first access only, so its client keeps the base URL that was set before
   * that first call.
   */
  private static class ClientHolder
  {

    private static final Retrofit client = buildClient();

    private static m buildClient()
    {
      x.a_2 builder = new OkHttpClient().cZL();
      builder.v(10, TimeUnit.SECONDS);
      builder.u(10, TimeUnit.SECONDS);

      return new Retrofit.a_2()
         .Od(baseUrl)
          .b(builder.b(new Interceptor()
          {
            @Override
            public ac intercept(u.a_2 chain) throws IOException
            {
              return chain.g(chain.cYD()).daf().dal();
            }
          }).cZN())
         .a(peltevo.a.a.a_2.deb())
         .a(g.dea())
         .ddW();
    }
  }


  /**
   * Later calls still overwrite the static field, but they return the already built client
   * unchanged.
   */
  public static m withBaseUrl(String baseUrl)
  {
    HttpClientProvider.baseUrl = baseUrl;
    return ClientHolder.client;
  }

  public static m getClient() {
    return withBaseUrl(DownloaderConfig.BASE_URL);
  }
}
