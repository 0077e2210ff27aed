package com.alibaba.android.initscheduler;

/**
 * The job supply additional properties such as whether it is
 * a key job and the delay time.
 *
 */
public class WrappedInitJob {

    public String getName() {
        return name;
    }

    protected String name;
	protected IInitJob job;
	protected IProcessSelector selector;
	protected boolean isKeyJob;
	protected long delay;
	
	public boolean isKeyJob() {
        return isKeyJob;
    }
	
	public long getDelay() {
        return delay;
    }
	
	/**
	 * A null selector means the job runs in every process.
	 */
	public boolean isSelectedProcess(String process) {
		if (selector != null) {
			return selector.isSelectedProcess(process);
		}
		return true;
	}

	/**
	 * Constructor
	 * 
	 * @param name name of the job
	 * @param job the implementation instance
	 * @param selector selector to choose the processes the job runs in
	 * @param isKeyJob should be completed in initialization stage
	 * @param delay delay time before executing the job in milliseconds
	 */
	public WrappedInitJob(String name, IInitJob job, IProcessSelector selector, boolean isKeyJob, long delay) {
		this.name = name;
		this.job = job;
		this.selector = selector;
		this.isKeyJob = isKeyJob;
		this.delay = delay;
	}
	
	/**
	 * Delay, key status and process selection are applied by the caller, JobList. This method only
	 * forwards the call to the wrapped job.
	 */
	public void execute(String action) {
		job.execute(action);
	}
	
	

}
