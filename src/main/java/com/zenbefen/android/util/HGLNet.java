/*
 * Wraps an ICoreNet obtained from OkGoImpl.getInstance() behind an instance API with its own
 * listener interfaces. Every request method builds ICoreNet listener adapters that forward to the
 * caller's listeners only when those are non-null, then passes the call to net with the URL,
 * headers and parameters as given. There are two families of overloads: the plain ones deliver
 * response text as a String, while those taking the HCNetResponse listeners deliver that object
 * whole. Timeout and report-callback settings go to the MonitorReport obtained from
 * MonitorReport.instance(), not to net.
 */
package com.zenbefen.android.util;

import android.app.Application;
import android.content.Context;

import com.zenbefen.android.library.HCNetResponse;
import com.zenbefen.android.library.ICoreNet;
import com.zenbefen.android.library.OkGoImpl;
import com.zenbefen.android.report.MonitorReport;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class HGLNet {

    /**
     * 30 * 1000 is 30000 ms, which is 30 seconds.
     */
    public static final long DEFAULT_TIMEOUT_MS = 30 * 1000; // 默认请求超时时长，毫秒
    protected Context mContext;
    /**
     * Every request method forwards through this field. It is volatile, so each thread reads its
     * current value.
     */
    private volatile ICoreNet net = OkGoImpl.getInstance();
    /**
     * Receives the timeout and report-callback settings below; no request method here uses it.
     */
    private MonitorReport monitorReport = MonitorReport.instance();

    public HGLNet(Context context) {
        this.mContext = context;
    }

    //单位毫秒
    public void setGetReqTimeoutMills(long getReqTimeoutMills) {
        // The value goes to MonitorReport, not to net, so nothing in this class applies it to
        // requests directly.
        monitorReport.setGetReqTimeoutMills(getReqTimeoutMills);
    }

    public void setReportCallback(MonitorReport.ReportCallback reportCallback) {
        monitorReport.setReportCallback(reportCallback);
    }

    public void addCommonConfig(android.app.Application application, Map<String, String> commonConfig) {
        // The application and the config map are passed to net as given.
        net.addCommonConfig(application, commonConfig);
    }

    public void clearCommonConfig(android.app.Application application) {
    }

    /**
     * Unlike the other methods, this one returns net's result directly and takes no listeners.
     */
    public String getResponse(Context context, String url, int mainAppEndPointType, Map<String, String> headers, Map<String, String> configParams) {
        return net.getResponse(context, url, mainAppEndPointType, headers, configParams);
    }

    /**
     * Both listeners receive the HCNetResponse object as net supplies it, not a string.
     */
    public void request(Context context, String url, int mainAppEndPointType, Map<String, String> headers, final SuccessResponseWithParamsListener successResponseListener, final ErrorResponseWithParamsListener errorResponseListener) {
        net.request(context, url, mainAppEndPointType, headers, new ICoreNet.SuccessResponseWithParamsListener() {
            @Override
            public void successResponse(HCNetResponse response) {
                // The null check on each call lets callers omit either listener.
                if (null != successResponseListener) {
                    successResponseListener.successResponse(response);
                }
            }
        }, new ICoreNet.ErrorResponseWithParamsListener() {
            @Override
            public void errorResponse(HCNetResponse response) {
                if (null != errorResponseListener) {
                    errorResponseListener.errorResponse(response);
                }
            }
        });
    }

    /**
     * Differs from the next overload only in not passing mainAppEndPointType to net.
     */
    public void request(Context context, String url, Map<String, String> headers, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener) {
        net.request(context, url, headers, new ICoreNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (null != successResponseListener) {
                    successResponseListener.successResponse(response);
                }
            }
        }, new ICoreNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                if (null != errorResponseListener) {
                    errorResponseListener.errorResponse(errorMsg);
                }
            }
        });
    }

    public void request(Context context, String url, int mainAppEndPointType, Map<String, String> headers, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener) {
        net.request(context, url, mainAppEndPointType, headers, new ICoreNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (null != successResponseListener) {
                    successResponseListener.successResponse(response);
                }
            }
        }, new ICoreNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                if (null != errorResponseListener) {
                    errorResponseListener.errorResponse(errorMsg);
                }
            }
        });
    }

    /**
     * The parameter map is passed to net unchanged; how its values are encoded is up to
     * net.postRequest.
     */
    public void postRequest(Context context, String url, Map<String, String> headers, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener, HashMap<String, Object> map) {
        net.postRequest(context, url, headers, new ICoreNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (null != successResponseListener) {
                    successResponseListener.successResponse(response);
                }
            }
        }, new ICoreNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                if (null != errorResponseListener) {
                    errorResponseListener.errorResponse(errorMsg);
                }
            }
        }, map);
    }

    /**
     * Combines the endpoint type with HCNetResponse callbacks for a POST.
     */
    public void postRequest(Context context, String url, int mainAppEndPointType, Map<String, String> headers, final SuccessResponseWithParamsListener successResponseListener, final ErrorResponseWithParamsListener errorResponseListener, HashMap<String, Object> map) {
        net.postRequest(context, url, mainAppEndPointType, headers, new ICoreNet.SuccessResponseWithParamsListener() {
            @Override
            public void successResponse(HCNetResponse response) {
                if (null != successResponseListener) {
                    successResponseListener.successResponse(response);
                }
            }
        }, new ICoreNet.ErrorResponseWithParamsListener() {
            @Override
            public void errorResponse(HCNetResponse response) {
                if (null != errorResponseListener) {
                    errorResponseListener.errorResponse(response);
                }
            }
        }, map);
    }

    /**
     * net reports progress as a long and an int. This overload passes the long as currentSize, a
     * fixed 0 as totalSize and the int as progress, so net's (2048, 40) reaches the caller as
     * (2048, 0, 40).
     */
    public void postWithProgress(Context context, String url, Map<String, String> headers, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener, final TotalFileResponseListener progressResponseListener, HashMap<String, Object> map) {
        net.postWithProgress(context, url, headers, new ICoreNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (null != successResponseListener) {
                    successResponseListener.successResponse(response);
                }
            }
        }, new ICoreNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                if (null != errorResponseListener) {
                    errorResponseListener.errorResponse(errorMsg);
                }
            }
        }, new ICoreNet.ProgressWithCurrentSizeResponseListener() {
            @Override
            public void progressResponse(long progress1, int progress2) {
                if (null != progressResponseListener) {
                    progressResponseListener.totalFileResponse(progress1,0,progress2);
                }
            }
        }, map);
    }

    /**
     * Makes the same call as above, but forwards only net's int argument and drops the long, so
     * (2048, 40) reaches the caller as 40.
     */
    public void postWithProgress(Context context, String url, Map<String, String> headers, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener, final ProgressResponseListener progressResponseListener, HashMap<String, Object> map) {
        net.postWithProgress(context, url, headers, new ICoreNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (null != successResponseListener) {
                    successResponseListener.successResponse(response);
                }
            }
        }, new ICoreNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                if (null != errorResponseListener) {
                    errorResponseListener.errorResponse(errorMsg);
                }
            }
        }, new ICoreNet.ProgressWithCurrentSizeResponseListener() {
            @Override
            public void progressResponse(long progress1, int progress2) {
                if (null != progressResponseListener) {
                    progressResponseListener.progressResponse(progress2);
                }
            }
        }, map);
    }

    /**
     * A DELETE with the same string listener wiring and no parameter map.
     */
    public void deleteRequest(Context context, String url, Map<String, String> headers, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener) {
        net.deleteRequest(context, url, headers, new ICoreNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (null != successResponseListener) {
                    successResponseListener.successResponse(response);
                }
            }
        }, new ICoreNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                if (null != errorResponseListener) {
                    errorResponseListener.errorResponse(errorMsg);
                }
            }
        });
    }

    /**
     * Uses the same listener wiring as postRequest, but calls net.putRequest.
     */
    public void putRequest(Context context, String url, Map<String, String> headers, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener, HashMap<String, Object> map) {
        net.putRequest(context, url, headers, new ICoreNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (null != successResponseListener) {
                    successResponseListener.successResponse(response);
                }
            }
        }, new ICoreNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                if (null != errorResponseListener) {
                    errorResponseListener.errorResponse(errorMsg);
                }
            }
        }, map);
    }

    /**
     * The progress value passes through as the single int that net provides, with no size figures.
     */
    public void putWithProgress(Context context, String url, Map<String, String> headers, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener, final ProgressResponseListener progressResponseListener, HashMap<String, Object> map) {
        net.putWithProgress(context, url, headers, new ICoreNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (null != successResponseListener) {
                    successResponseListener.successResponse(response);
                }
            }
        }, new ICoreNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                if (null != errorResponseListener) {
                    errorResponseListener.errorResponse(errorMsg);
                }
            }
        }, new ICoreNet.ProgressResponseListener() {
            @Override
            public void progressResponse(int progress) {
                if (null != progressResponseListener) {
                    progressResponseListener.progressResponse(progress);
                }
            }
        }, map);
    }

    /**
     * The endpoint-typed PUT: success and error carry an HCNetResponse, while progress stays a
     * plain int.
     */
    public void putWithProgress(Context context, String url, int mainAppEndPointType, Map<String, String> headers, final SuccessResponseWithParamsListener successResponseListener, final ErrorResponseWithParamsListener errorResponseListener, final ProgressResponseListener progressResponseListener, HashMap<String, Object> map) {
        net.putWithProgress(context, url, mainAppEndPointType, headers, new ICoreNet.SuccessResponseWithParamsListener() {
            @Override
            public void successResponse(HCNetResponse response) {
                if (null != successResponseListener) {
                    successResponseListener.successResponse(response);
                }
            }
        }, new ICoreNet.ErrorResponseWithParamsListener() {
            @Override
            public void errorResponse(HCNetResponse response) {
                if (null != errorResponseListener) {
                    errorResponseListener.errorResponse(response);
                }
            }
        }, new ICoreNet.ProgressResponseListener() {
            @Override
            public void progressResponse(int progress) {
                if (null != progressResponseListener) {
                    progressResponseListener.progressResponse(progress);
                }
            }
        }, map);
    }

    /**
     * Registers four callbacks with net: the downloaded File on success, an error message, an int
     * progress, and current size, total size and progress together. Each one fires only if the
     * matching caller listener is non-null.
     */
    public void downLoad(Context context, String url, String fileDir, String fileName, Map<String, String> headers, final FileResponseListener fileResponseListener, final ErrorResponseListener errorResponseListener, final ProgressResponseListener progressResponseListener, final TotalFileResponseListener totalFileResponseListener) {
        net.downLoad(context, url, fileDir, fileName, headers, new ICoreNet.FileResponseListener() {
            @Override
            public void successResponse(File file) {
                if (null != fileResponseListener) {
                    fileResponseListener.successResponse(file);
                }
            }
        }, new ICoreNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                if (null != errorResponseListener) {
                    errorResponseListener.errorResponse(errorMsg);
                }
            }
        }, new ICoreNet.ProgressResponseListener() {
            @Override
            public void progressResponse(int progress) {
                if (null != progressResponseListener) {
                    progressResponseListener.progressResponse(progress);
                }
            }
        }, new ICoreNet.ProgressAllResponseListener() {

            @Override
            public void progressResponse(long currentSize, long totalSize, int progress) {
                if(null != totalFileResponseListener){
                    totalFileResponseListener.totalFileResponse(currentSize,totalSize,progress);
                }
            }
        });
    }

    public void downLoad(Context context, String url, String fileDir, String fileName, final FileResponseListener fileResponseListener, final ErrorResponseListener errorResponseListener, final ProgressResponseListener progressResponseListener) {
        // Passes null for both the headers and the size-and-total listener, so callers of this
        // overload receive only the int progress, the File and errors.
        net.downLoad(context, url, fileDir, fileName, null, new ICoreNet.FileResponseListener() {
            @Override
            public void successResponse(File file) {
                if (null != fileResponseListener) {
                    fileResponseListener.successResponse(file);
                }
            }
        }, new ICoreNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                if (null != errorResponseListener) {
                    errorResponseListener.errorResponse(errorMsg);
                }
            }
        }, new ICoreNet.ProgressResponseListener() {
            @Override
            public void progressResponse(int progress) {
                if (null != progressResponseListener) {
                    progressResponseListener.progressResponse(progress);
                }
            }
        }, null);
    }

    /**
     * 取消请求
     */
    public void cancel(Object tag) {
        // The tag is given to net unchanged; which requests match it depends on the tags net
        // attached to them.
        net.cancel(tag);
    }


    /**
     * Receives the response text on success from the String-based methods above.
     */
    public interface SuccessResponseListener {

        void successResponse(String response);
    }

    /**
     * Receives the whole HCNetResponse on success from the overloads that take this listener type.
     */
    public interface SuccessResponseWithParamsListener {

        void successResponse(HCNetResponse response);
    }

    /**
     * Receives the error message text as net reports it.
     */
    public interface ErrorResponseListener {

        void errorResponse(String errorMsg);
    }

    /**
     * Receives the whole HCNetResponse on failure instead of a message.
     */
    public interface ErrorResponseWithParamsListener {

        void errorResponse(HCNetResponse response);
    }


    /**
     * Receives the File that net reports for a successful download.
     */
    public interface FileResponseListener {

        void successResponse(File file);
    }

    /**
     * Receives a single int progress value as net reports it, with no size figures.
     */
    public interface ProgressResponseListener {

        void progressResponse(int progress);
    }

    /**
     * Receives current size, total size and progress. From postWithProgress the total size is
     * always 0; from the four-listener downLoad it is whatever net reports.
     */
    public interface TotalFileResponseListener {

        void totalFileResponse(long currentSize,long totalSize,int progress);
    }
}
