/*
 * One task of the app's start; the Application runs each once, after its services are registered.
 */
package unnamed;

public abstract class StartUpTask implements Runnable {
}
