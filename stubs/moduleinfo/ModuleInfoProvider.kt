// Stand-in for React Native's ReactModuleInfoProvider (renamed).
package moduleinfo

interface ModuleInfoProvider
