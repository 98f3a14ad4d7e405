// Stand-in for the LoadingViewFinal library, which no registry serves: asks for the next page.
package cn.finalteam.loadingviewfinal;

public interface OnLoadMoreListener {
    void loadMore();
}
