// Stand-in for richlinkpreview's ResponseListener: receives a link preview on the main thread.
package io.github.ponnamkarthik.richlinkpreview;

public interface ResponseListener {
    void onData(MetaData metaData);

    void onError(Exception e);
}
