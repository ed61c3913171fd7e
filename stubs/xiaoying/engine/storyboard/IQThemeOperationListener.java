// Stand-in for the video engine SDK's theme listener (xiaoying.engine.storyboard.IQThemeOperationListener); see stubs/xiaoying/README.
package xiaoying.engine.storyboard;

public interface IQThemeOperationListener {
    int onThemeOperation(QThemeOperation operation);
}
