/*
 * Sends a task's request and routes the response bytes by task type. Type 0 goes to the runner's
 * scheduler for processing and type 1 to its data source for upload, and errors go to
 * ErrorReporter.
 */
package io.presage.core;

public class RequestDispatcher implements Task.RequestHandler {

    public final TaskRunner controller;

    public RequestDispatcher(TaskRunner controller) {
        this.controller = controller;
    }

    public void dispatch(final Task task, final Request request)
    {
        // A null request is dropped without reporting anything.
        if (request == null) {
            return;
        }

        try
        {
            // The request runs on the configured request executor, and its listener fires later,
            // so the routing below happens asynchronously.
            new RequestTask(this.controller.context, request, new RequestTask.Listener() {

                @Override
                public void onResponse(Request request, final byte[] responseData)
                {
                    if (responseData == null) {
                        ErrorReporter.report(new EmptyResponseException(), 0);
                        return;
                    }

                    // A task type other than 0 or 1 leaves the response unused.
                    switch (task.type)
                    {
                        case 0:
                            RequestDispatcher.this.controller.executor.process(responseData, new ProcessCallback(RequestDispatcher.this.controller));
                            return;
                        case 1:
                            RequestDispatcher.this.controller.dataSource.upload(responseData, new UploadCallback(RequestDispatcher.this.controller));
                            return;
                    }
                }

            }).submit(this.controller.config.requestExecutor, false, new Void[0]);
        } catch (RequestException e) {
            ErrorReporter.report(e, 0);
        }
    }

}
