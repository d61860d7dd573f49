package mediator

/** The mediation component, registered in ServiceLocator under "Mediator". */
interface Mediator
