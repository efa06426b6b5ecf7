package at.gv.cio.stdportal.common.config.versioncontrol;

import at.gv.cio.stdportal.logging.NamelessLogger;

/**
 * Interface to the version control system (i.e. subversion) where the application config files are managed.
 * 
 *
 */
public interface ConfigVersionControl {
	public final Character MODIFIED = 'M';
	public final Character CONFLICTED = 'C';

	/**
	 * Sets the repository properties. 
	 * 
	 * @param path
	 * @param userName
	 * @param userPassword
	 * @param logger
	 * @param isFileUpdate
	 */
	public void setConfig(String path, String userName, String userPassword, NamelessLogger logger, boolean isFileUpdate);
	
	/**
	 * Set additional environment variables used to execute the shell environment for commit, add, ...
	 * 
	 * @param env the environment elements as severalstrings (name=value)
	 * @precondition env is not null-pointer
	 */
	public void setEnvironmentExt(String[] env);
	
	/**
	 * Initializes the environment. compareing local and remote working copy
	 * 
	 * @return true if a initial working set was found
	 */
	public boolean initialWorkingSet();

	/**
	 * Checks for a workingSet in the configured local cache. 
	 *
	 * @return true if a workinSet could be found
	 */
	public boolean doesWorkingSetExist();

	/**
	 * Commits all local files to the repository.
	 * 
	 * @param commitMessage the commit message 
	 * @param relativePath the relative path to use as root
	 * @return true if the was at least one file to commit
	 */
	public boolean commitChanges(String commitMessage, String relativePath);

	/**
	 * Updates the local config for the given path
	 */
	public boolean updateLocalConfig(String relativePath);
	
	/**
	 * Updates the local config without a path
	 */
	public boolean updateLocalConfig();
	
	/**
	 * Overwrites the local config with the one from the repository 
	 * Note: Possible conflicts which are marked at the local file are resolved
	 * such that the file version of the repository is chosen.
	 * 
	 * @param relativePath
	 * @return true if at least one file was changed or removed
	 */
	public boolean overwriteLocalConfig(String relativePath);
	
	/**
	 * Overwrites the repository config with the local files
	 * Note: Possible conflicts which are marked at the repository are resolved
	 * such that the local file is chosen.
	 * 
	 * @param relativePath
	 * @return true
	 */	
	public boolean overwriteRepositoryConfig(String relativePath);
	
	/**
	 * Returns whether the given path is modified locally
	 * 
	 * @param relativePath
	 * @return
	 */
	public boolean isModifiedLocal(String relativePath);

	/**
	 * Returns whether the given path is conflicted locally
	 * 
	 * @param relativePath
	 * @return
	 */
	public boolean isConflictedLocal(String relativePath);

	public boolean addFile(String relativePath);
	
	public boolean clearConflictInFilesystem(String relativePath);
	
	public boolean isSvnUpdateSucess();
	
	public StringBuffer getFormattetText();
}
