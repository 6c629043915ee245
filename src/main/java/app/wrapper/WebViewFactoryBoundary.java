/*
 * Contract for a factory that creates a WebView provider from settings and exposes the statics
 * object, the webkit-to-compat converter and the names of supported features.
 */
package app.wrapper;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public interface WebViewFactoryBoundary {
    WebViewProviderBoundaryInterface createProvider(webview.WebViewSettings webviewSettings);

    StaticsBoundaryInterface getStatics();

    WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter();

    String[] getSupportedFeatures();
}
