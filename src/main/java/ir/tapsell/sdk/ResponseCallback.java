package ir.tapsell.sdk;

import retrofit2.Call;

/**
 * The outcome of an ad-server call: a body, a server error, or a failure to reach the server.
 */
public interface ResponseCallback<T, E> {
    void onError(Call<T> call, E errorModel);

    void onSuccess(Call<T> call, T response);

    void onFailure(Call<T> call, Throwable t);
}
