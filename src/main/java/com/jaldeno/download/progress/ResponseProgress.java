package com.jaldeno.download.progress;

import java.io.IOException;

import nethttp.ac;
import nethttp.u;
import nethttp.x;

/**
 * 下载时候监听
 */
public class ResponseProgress {

    /**
     * 增加进度
     */
    public static x addProgress(x client, final ProgressListener listener) {
        // The returned client wraps each response body so the listener sees progress as the body
        // is read, not when headers arrive.
        return client.cZL()
                .a(new u() {
                    @Override
                    public ac intercept(u.a_2 chain) throws IOException {
                        ac response = chain.g(chain.cYD());
                        //封装自定义的ResponseBody
                        return response.daf().f(new ProgressResponseBody(response.dae(), listener)).dal();
                    }
                })
                .cZN();
    }
}
