/*
 * Provides one shared Retrofit client, created lazily through a holder class. The client has
 * 10-second connect and read timeouts, Gson conversion and RxJava2 call adapters. The base URL is
 * read from a static field only once, when the holder first initialises.
 */
package com.taltalia.myeditor.plugin.downloader.http;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;

import com.taltalia.myeditor.plugin.downloader.config.DownloaderConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class HttpClientProvider
{

  private static String baseUrl;

  private static class ClientHolder
  {

    private static final Retrofit client = buildClient();

    private static Retrofit buildClient()
    {
      OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
      builder.connectTimeout(10, TimeUnit.SECONDS);
      builder.readTimeout(10, TimeUnit.SECONDS);

      return new Retrofit.Builder()
         .baseUrl(baseUrl)
          .client(builder.addInterceptor(new Interceptor()
          {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException
            {
              // Passes the request on unchanged and returns a rebuilt copy of the response.
              return chain.proceed(chain.request()).newBuilder().build();
            }
          }).build())
         .addConverterFactory(GsonConverterFactory.create())
         .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
         .build();
    }
  }


  public static Retrofit withBaseUrl(String baseUrl)
  {
    // The field is set before ClientHolder is first touched, so the first call's URL is the one
    // buildClient reads. Later calls update the field but return the already-built client with its
    // original URL.
    HttpClientProvider.baseUrl = baseUrl;
    return ClientHolder.client;
  }

  public static Retrofit getClient() {
    return withBaseUrl(DownloaderConfig.BASE_URL);
  }
}
