/*
 * Builds a runner that starts a scheduler and then runs each configured task, giving each task a
 * RequestDispatcher that feeds responses into the scheduler or the upload data source. The
 * constructor creates the data store, upload settings, data source and scheduler in dependency
 * order. Start moves the runner from idle to running, and stop cancels running tasks and asks the
 * scheduler to stop.
 */
package io.presage.core;

import android.content.Context;

public class TaskRunner {

    /**
     * Identify TaskRunner data store
     */
    public static final String STORE_NAME = StoreKeys.STORE_NAME;
    public static final String STORE_KEY = StoreKeys.STORE_KEY;

    private static final int STATE_IDLE = 0; // Idle
    private static final int STATE_RUNNING = 1; // Running
    private static final int STATE_STOPPED = 3; // Do not run

    public RunnerConfig             config;
    public int                       state;
    public Context                     context;
    public UploadSettings              settings;
    public DataStore        store;
    public Scheduler     executor;
    public DataSource dataSource;

    public TaskRunner(
            Context context,
            RunnerConfig config,
            ExecutorConfig                   executorConfig,
            UploadConfig      uploadConfig,
            UploadSpec       uploadSpec)
            throws RunnerException
    {
        // Each required argument and config field is checked before anything is created, so a
        // missing one fails construction with RunnerException.
        if(config==null) throw new RunnerException();
        if(executorConfig==null) throw new RunnerException();
        if(uploadConfig==null) throw new RunnerException();
        if(uploadSpec==null) throw new RunnerException();
        if(config.environment==null) throw new RunnerException();
        if(config.requestExecutor==null) throw new RunnerException();
        if(config.tasks==null) throw new RunnerException();
        if(config.parameters==null) throw new RunnerException();

        try{
            this.context = context;
            this.config = config;
            this.store = new DataStore(
                    context,
                    STORE_NAME,
                    STORE_KEY,
                    0L);
            this.settings = new UploadSettings(
                    context,
                    uploadSpec);
            this.dataSource = new UploadDataSource(
                    context,
                    uploadConfig,
                    this.settings);
            // The scheduler takes the store and the concrete UploadDataSource created just above,
            // so it must be built after them.
            this.executor = new Scheduler(
                    context,
                    executorConfig,
                    this.store,
                    (UploadDataSource) this.dataSource);
            this.state = STATE_IDLE;
        }
        catch (Exception e){
            throw new RunnerException(e);
        }
    }

    /**
     * This reads the scheduler's own state, not this runner's state field.
     */
    public final boolean isIdle() {
        return (this.executor.state == 0);
    }

    public void start() throws RunnerException {
        Integer.valueOf(this.config.tasks.size());
        // Start proceeds only from idle with at least one task. A running or stopped runner, or an
        // empty task list, makes it return without effect.
        if (this.state != STATE_IDLE || this.config.tasks.isEmpty())
        {
            return;
        }
        try
        {
            this.state = STATE_RUNNING;
            this.executor.start();
            for (Task task : this.config.tasks) {
                try
                {
                    // Each task gets its own dispatcher. A failure in one task is reported with
                    // priority 1, and the loop moves on to the next task.
                    task.run(this.config.environment, this.config.parameters, new RequestDispatcher(this));
                } catch (Exception e) {
                    ErrorReporter.report(e, 1);
                }
            }
        } catch (Exception e3) {
            // If starting fails outside the per-task handling, for example in the scheduler, state
            // returns to idle so start can be tried again.
            this.state = STATE_IDLE;
            throw new RunnerException(e3);
        }

    }

    public void stop(StopListener listener)
    {
        Boolean unused = Boolean.FALSE;
        if (!isRunning()) {
            return;
        }

        // Stopped is a separate state from idle, so start returns early while the runner holds it.
        this.state = STATE_STOPPED;
        for (Task task : this.config.tasks) {
            if (task.running) {
                task.cancel();
            }
        }

        // The listener is not called here; it is passed on inside StopCallback.
        this.executor.stop(false, new StopCallback(this, listener));
    }

    public static void handleError(TaskRunner controller, Exception error, int priority)
    {
        controller.reportError(error, priority);
    }

    public final void runCallback(StopListener listener)
    {
        if (listener != null)
        {
            listener.onStopped();
        }
    }

    public final void reportError(Exception error, int priority)
    {
        ErrorReporter.report(error, priority);
        // Only ReportedException errors also send signal 200 after being reported.
        if ((error instanceof ReportedException)) {
            SignalDispatcher.send(Signal.of(200));
        }
    }


    public boolean isRunning() {
        return state == STATE_RUNNING;
    }

}
