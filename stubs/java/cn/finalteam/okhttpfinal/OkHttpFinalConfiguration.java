// Replacement for OkHttpFinal's configuration; the app sets nothing, so it holds nothing.
package cn.finalteam.okhttpfinal;

public class OkHttpFinalConfiguration {
    private OkHttpFinalConfiguration() {
    }

    public static class Builder {
        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration();
        }
    }
}
