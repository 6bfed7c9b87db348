package app.graph.layout;

import app.graph.Paths;
import app.model.Constraint;
import app.model.ConstraintGroup;
import app.model.ConstraintTarget;
import app.reflect.Edge;
import app.reflect.EdgeIterator;
import app.reflect.EdgeSet;
import app.reflect.EdgeValueMap;
import app.reflect.Graph;
import app.reflect.Node;
import app.reflect.NodeIterator;
import app.reflect.NodeMap;
import app.reflect.NodeSet;
import app.reflect.NodeValueMap;
import app.reflect.PathIterator;
import app.util.Maps;
import app.util.PathBuilder;
import app.util.queue.SearchQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Assigns placement levels to layout nodes.  Nodes sharing a value are
 * grouped into clusters, the clusters are linked into a cluster graph, and
 * the levels are taken from the cheapest paths through that graph.
 */
class LayoutSolver
{
	//Number of neighbours examined by placeNodes; handed to the tracer.
	private int visitCount;
	private final LayoutContext context;
	private final LayoutGraph graph;
	private LayoutState state;
	private LayoutMetrics lastMetrics;
	//Weighted links recorded per NodeKey by computeWeights.
	private HashMap nodeSets;
	private Graph clusterGraph;
	/**
	 * This is true initially and after a metrics change. Otherwise the groups and cluster graph
	 * from an earlier call are reused.
	 */
	private boolean needsRebuild=true;
	private EdgeValueMap edgeWeights;
	private NodeMap objectToNode;
	/**
	 * Group value per NodeKey, the id of the key that started its component walk. It is kept
	 * across solve calls until the metrics change.
	 */
	private HashMap ivValues;
	private NodeValueMap nodeMembers;

	/**
	 * Creates a new LayoutSolver for the given layout context.
	 *
	 * param[in] context1
	 * The LayoutContext that provides access to the graph.
	 */
	LayoutSolver(LayoutContext context1)
	{
		context=context1;
		graph=context1.getModel().getGraph();
		nodeSets=new HashMap();
		ivValues=new HashMap();
	}

	/**
	 * One solver iteration.  Clears cached state when the metrics changed,
	 * runs placeNodes and, when that reports work to do, rebuilds the cluster
	 * graph if needed and assigns levels along the cheapest paths between the
	 * tracker's source and target clusters.
	 *
	 * param[in] layoutState
	 * The current LayoutState.
	 */
	void solve(LayoutState layoutState)
	{
		final boolean debug=DebugFlags.enabled;

		state=layoutState;

		PlacementTracker tracker=layoutState.getTracker();
		LayoutMetrics settings=layoutState.getConstraintEdge().getSettings().getMetrics();

		// nodeSets entries are recorded only on a key's first computeWeights call, and group
		// values depend on them. Both must be dropped when a weight changes, or the old weighting
		// would persist.
		if(metricsChanged(settings))
		{
			nodeSets=new HashMap();
			resetValues();
			needsRebuild=true;
		}

		// This must be set before placeNodes, because computeWeights reads the weights from
		// lastMetrics. It is also the baseline the next metricsChanged call compares against.
		lastMetrics=settings;

		boolean internalSource=placeNodes(true);

		tracker.setDone(internalSource);

		if(!internalSource)
		{
			if(needsRebuild)
			{
				NodeSet components=collectComponents();

				assignGroups(components);
				
				needsRebuild=false;
			}

			Node location=(Node)objectToNode.get(getValue(tracker.getSource()));
			Node destination=(Node)objectToNode.get(getValue(tracker.getTarget()));

			ArrayList paths=new ArrayList();
			int bestLength=Integer.MAX_VALUE;

			PathIterator cheapestPaths=Paths.shortestPaths(clusterGraph,edgeWeights,location,destination,10);

			search:
			while(cheapestPaths.hasCurrent())
			{
				EdgeSet possiblePath=(EdgeSet)cheapestPaths.current();

				int totalPathWeight=0;

				if(debug)
				return;

				EdgeIterator followPath=possiblePath.edgeIterator();

				while(followPath.hasCurrent())
				{
					totalPathWeight+=edgeWeights.getInt(followPath.current());

					followPath.advance();

					if(debug)
					break search;
				}

				// Paths are kept until the first one heavier than the last kept one. Ties and
				// lighter paths are kept. Example: weights 2, 2, 3 keep the first two and stop at
				// the third.
				if(totalPathWeight>bestLength)
				break;
					
				else
				{
					bestLength=totalPathWeight;
					paths.add(possiblePath);
				}

				cheapestPaths.advance();

				if(debug)
				break;
			}

			for(Object ordinaryPath:paths)
			{
				EdgeSet chosenPath=(EdgeSet)ordinaryPath;

				int ivValue=chosenPath.size()/2;

				// Levels are set per group value, not per NodeKey, so all members of a group share
				// one level. Each kept path reassigns them in turn.
				tracker.setLevel(getValue(tracker.getSource()),ivValue);
				tracker.setLevel(getValue(tracker.getTarget()),0);

				int remaining=ivValue-1;

				//The level drops by one after every second edge of the path.
				boolean reverse=false;

				EdgeIterator eI=chosenPath.edgeIterator();

				while(eI.hasCurrent())
				{
					Node next=eI.current().target();

					if(next!=destination)
					{
						NodeSet members=(NodeSet)nodeMembers.get(next);

						for(Iterator memberIt=members.iterator();memberIt.hasNext();)
						{
							NodeKey member=(NodeKey)memberIt.next();

							tracker.addPathNode(member);

							recordLinks(tracker,member,true);

							tracker.setLevel(getValue(member),remaining);

							if(debug)
							break;
						}

						if(reverse)
							 remaining--;
					}

					reverse=!reverse;

					eI.advance();

					if(debug)
					return;
				}
			}
		}	
	}

	/**
	 * Returns the value stored for the given NodeKey, or null if none.
	 *
	 * param[in] k
	 * The NodeKey to look up.
	 */
	Object getValue(NodeKey k)
	{
		return ivValues.get(k);
	}

	/**
	 * Stores a value for the given NodeKey.
	 *
	 * param[in] k
	 * The NodeKey to store the value for.
	 *
	 * param[in] p
	 * The value to associate with k.
	 */
	private void setValue(NodeKey k,Object p)
	{
		ivValues.put(k,p);
	}

	/**
	 * Discards all stored values.
	 */
	private void resetValues()
	{
		ivValues=new HashMap();
	}

	/**
	 * Returns true if any of the three weights of the given metrics differs
	 * from the previously recorded metrics; false on the first call.
	 *
	 * param[in] p
	 * The current LayoutMetrics.
	 */
	private boolean metricsChanged(LayoutMetrics p)
	{
		return lastMetrics!=null&&(p.getNodeWeight()!=lastMetrics.getNodeWeight()||p.getTimedWeight()!=lastMetrics.getTimedWeight()||p.getLinkedWeight()!=lastMetrics.getLinkedWeight());
	}

	/**
	 * Rebuilds the cluster graph: one cluster node per distinct value of the
	 * given NodeKeys, edges in both directions between clusters whose members
	 * are neighbours, and an edge weight of 1 for edges into a cluster whose
	 * first member has weights, 0 otherwise.
	 *
	 * param[in] components
	 * The NodeKeys to cluster.
	 */
	private void assignGroups(NodeSet components)
	{
		final boolean debug=DebugFlags.enabled;

		edgeWeights=Maps.createEdgeMap();	
		objectToNode=Maps.createNodeMap();
		nodeMembers=Maps.createNodeValueMap();
		clusterGraph=new Graph();

		NodeValueMap weightedClusters=Maps.createNodeValueMap();

		for(Iterator iI=components.iterator();iI.hasNext();)
		{
			NodeKey member=(NodeKey)iI.next();

			Object key=getValue(member);

			if(debug)
			break;

			Node clusterNode=(Node)objectToNode.get(key);

			if(clusterNode==null)
			{
				Node createdNode=clusterGraph.createNode();

				objectToNode.set(key,createdNode);

				NodeSet members=new NodeSet();

				nodeMembers.set(createdNode,members);

				members.add(member);

				// Only the first member decides whether the cluster counts as weighted.
				weightedClusters.setBool(createdNode,hasWeights(member));

				if(!debug)
				continue;
			}
			
			((NodeSet)nodeMembers.get(clusterNode)).add(member);
		}

		NodeIterator iI=clusterGraph.nodes();

		while(iI.hasCurrent())
		{
			Node clusterNode=iI.current();

			if(debug)
			break;

			NodeSet members=(NodeSet)nodeMembers.get(clusterNode);
			// Each neighbouring value is examined once per cluster. The cluster's own value is
			// also consumed here on first sight.
			Set<Object>visitedKeys=new HashSet<Object>();

			for(Iterator memberIt=members.iterator();memberIt.hasNext();)
			{
				NodeKey member=(NodeKey)memberIt.next();

				for(NodeKey dependent:(List<NodeKey>)graph.getNeighbors(member))
				{
					Object dKey=getValue(dependent);

					if(visitedKeys.add(dKey))
					{
						if(!getValue(member).equals(dKey))
						{
							Node snode=(Node)objectToNode.get(dKey);

							// This checks for an existing edge between the pair, so each pair of
							// clusters gets one edge in each direction. That holds even though
							// both clusters see each other as neighbours.
							if(snode.getEdgeTo(clusterNode)==null)
							{
								clusterGraph.createEdge(clusterNode,snode);
								clusterGraph.createEdge(snode,clusterNode);

								if(debug)
								break;
							}
						}
					}
				}
			}

			iI.advance();

			if(debug)
			break;
		}

		// An edge costs 1 when it enters a weighted cluster, so a cluster path's weight counts the
		// weighted clusters entered, the destination included.
		for(EdgeIterator clusterEdges=clusterGraph.edges();clusterEdges.hasCurrent();clusterEdges.advance())
		{
			Edge clusterEdge=clusterEdges.current();
			
			if(weightedClusters.getBool(clusterEdge.target()))
			{
				edgeWeights.setInt(clusterEdge,1);

				if(debug)
				edgeWeights.setInt(clusterEdge,0);
			}

			else
			edgeWeights.setInt(clusterEdge,0);

			if(debug)
			break;
		}
	}

	/**
	 * Collects the NodeKeys to cluster, starting from the state's first source
	 * node.  Each NodeKey without a value, and the seed itself, starts a
	 * component walk in visitComponent.
	 *
	 * return
	 * All NodeKeys reached by the component walks.
	 */
	private NodeSet collectComponents()
	{
		final boolean debug=DebugFlags.enabled;

		NodeSet allComponents=new NodeSet();

		NodeKey nK=state.getSource(0);
		//May record the seed's weighted links in nodeSets.
		hasWeights(nK);

		setValue(nK,new Integer(nK.getId()));

		NodeSet nuSet=new NodeSet();

		nuSet.add(nK);

		while(!nuSet.isEmpty())
		{
			if(debug)
			return nuSet;

			NodeKey removedKey=(NodeKey)nuSet.pop();

			// The seed already received a value above, so it is let through explicitly. Any other
			// queued key that a later walk has since given a value is not walked again.
			if(getValue(removedKey)==null||nK.equals(removedKey))

			visitComponent(allComponents,nuSet,removedKey);

			if(debug)
			break;
		}

		return allComponents;
	}

	/**
	 * Walks the neighbours of nK breadth-first.  A neighbour without a value
	 * joins nK's group (gets the same value) when both it and the node it was
	 * reached from have no weights, or both have weights and equal nodeSets
	 * entries; otherwise it is queued in nuSet to start its own component.
	 *
	 * param[out] allComponents
	 * Receives every NodeKey taken from the walk.
	 *
	 * param[in,out] nuSet
	 * Queue of NodeKeys that start further components.
	 *
	 * param[in] nK
	 * The NodeKey the walk starts from.
	 */
	private void visitComponent(NodeSet allComponents,NodeSet nuSet,NodeKey nK)
	{
		final boolean debug=DebugFlags.enabled;

		NodeSet workingSet=new NodeSet();
		HashSet reachedSet=new HashSet();

		workingSet.add(nK);
		reachedSet.add(nK);

		Object iV=getValue(nK);

		if(iV==null)
		{
			// The group value is the start key's id. Every key reached into the group gets the
			// same Integer, so assignGroups never meets a key without a value.
			iV=new Integer(nK.getId());
			setValue(nK,iV);
		}

		while(!workingSet.isEmpty())
		{
			NodeKey work_nK=(NodeKey)workingSet.pop();
			allComponents.add(work_nK);
			boolean sourceWeighted=hasWeights(work_nK);

			for(NodeKey nuKey:(List<NodeKey>)graph.getNeighbors(work_nK))
			{
				if(!reachedSet.add(nuKey))
				continue;

				Object nV=getValue(nuKey);

				// A neighbour already in this group is walked without reassignment. One with
				// another group's value is left alone.
				if(iV.equals(nV))
				{
					workingSet.add(nuKey);
					continue;
				}

				if(nV!=null)
				continue;

				boolean sameGroup;

				// Unweighted keys join unweighted ones. A weighted key joins only a weighted key
				// whose nodeSets entry is equal. The test uses the key being expanded, not the
				// walk's start.
				if(hasWeights(nuKey))
				sameGroup=sourceWeighted&&hasEqualSets(work_nK,nuKey);

				else
				sameGroup=!sourceWeighted;

				if(sameGroup)
				{
					setValue(nuKey,iV);
					workingSet.add(nuKey);
					continue;
				}

				nuSet.add(nuKey);

				if(debug)
				return;
			}
		}
	}

	/**
	 * Returns true if either endpoint of the edge is a FixedNode, or if any
	 * constraint of the edge applies to the matching endpoint's element.
	 *
	 * param[in] edge
	 * The ConstraintEdge to evaluate.
	 */
	private static boolean isConstrained(ConstraintEdge edge)
	{
		NodeLink sourceLink=edge.getSourceLink();
		NodeLink targetLink=edge.getTargetLink();

		if(isTerminal(sourceLink.getEndpoint())||isTerminal(targetLink.getEndpoint()))

		return true;

		EdgeConstraints constraints=edge.getConstraints();
		List sourceConstraints=constraints.getList(true);
		List targetConstraints=constraints.getList(false);

		for(Constraint operation:(List<Constraint>)sourceConstraints)
		{
			// Constraints from the true list are checked against the source element, and those
			// from the false list against the target element.
			if(ConstraintChecker.applies(sourceLink.getElement(),operation))
			return true;
		}

		for(Constraint operation:(List<Constraint>)targetConstraints)
		{
			if(ConstraintChecker.applies(targetLink.getElement(),operation))
			return true;
		}

		return false;
	}

	/**
	 * Returns true when the given endpoint is a FixedNode.
	 *
	 * param[in] ti
	 * The endpoint of a NodeLink.
	 */
	private static boolean isTerminal(Object ti)
	{
		 return(ti instanceof FixedNode)?true:false;
	}

	/**
	 * Returns true when targetIV has a nodeSets entry and precedingIV either
	 * has none or lacks at least one element of targetIV's entry.  Returns
	 * false when both entries are equal.
	 *
	 * param[in] precedingIV
	 * The NodeKey the edge starts at.
	 *
	 * param[in] targetIV
	 * The NodeKey the edge ends at.
	 */
	private boolean precedes(NodeKey precedingIV,NodeKey targetIV)
	{
		// This is not symmetric. Example: {a} before {a,b} is true, {a,b} before {a} is false, and
		// equal sets are false both ways. A target without an entry is always false.
		if(hasEqualSets(precedingIV,targetIV))

		return false;

		else if(nodeSets.containsKey(targetIV))
		{
			if(!nodeSets.containsKey(precedingIV))

			return true;

			else
			{
				Set precedingSet=(Set)nodeSets.get(precedingIV);

				for(Object aV:(Set)nodeSets.get(targetIV))
				{
					if(!precedingSet.contains(aV))
					return true;
				}

				return false;
			}
		}

		return false;
	}

	/**
	 * Returns true when both NodeKeys have nodeSets entries and the entries
	 * are equal.
	 *
	 * param[in] first
	 * The first NodeKey.
	 *
	 * param[in] second
	 * The second NodeKey.
	 */
	private boolean hasEqualSets(NodeKey first,NodeKey second)
	{
		 return nodeSets.containsKey(first)&&nodeSets.containsKey(second)&&setsEqual((Set)nodeSets.get(first),(Set)nodeSets.get(second));
	}

	/**
	 * Returns true when both sets have the same size and every element of big
	 * is contained in small.
	 *
	 * param[in] big
	 * The first Set to compare.
	 *
	 * param[in] small
	 * The second Set to compare.
	 */
	private static boolean setsEqual(Set big,Set small)
	{
		// Equal size plus containment of every element of big in small means the two sets are
		// equal.
		if(big.size()!=small.size())

		return false;

		for(Object largeObject:big)
		{
			boolean subsumed=small.contains(largeObject);

			if(!subsumed)
			return false;
		}

		return true;
	}

	/**
	 * Searches from the collected candidates towards the other side of the
	 * state and records the first source and target in the tracker.
	 *
	 * param[in] includeInstantaneous
	 * Selects which side of the state the search starts from.
	 *
	 * return
	 * True when there is nothing to place or the search ended on a candidate
	 * or a candidate's value; false when the search ran out.
	 */
	private boolean placeNodes(boolean includeInstantaneous)
	{
		final boolean debug=DebugFlags.enabled;

		PlacementTracker tracker=state.getTracker();

		if(state.getConstraintEdge().isFixed())
		return true;

		if(isConstrained(state.getConstraintEdge()))
		return true;

		boolean[] fullSource=new boolean[1];
		ArrayList candidates=collectCandidates(includeInstantaneous,fullSource);

		if(candidates.isEmpty())
		return true;

		// The source is marked before the cancellation check, so a cancelled run still leaves it
		// in the tracker.
		tracker.markSource((NodeKey)candidates.get(0));

		if(state.getProgress().isCancelled())
		return true;

		NodeKey origin=NodeKey.merge(candidates);
		NodeMap stepMap=Maps.createNodeMap();
		SearchQueue queue=new SearchQueue(100,stepMap,stepMap);

		// This is non-null only when direct candidates were found.
		HashSet candidateValues=null;

		if(fullSource[0])
		{
			candidateValues=new HashSet();

			for(NodeKey candidate:(ArrayList<NodeKey>)candidates)
			{
				Object value=getValue(candidate);

				if(value!=null)
				{
					candidateValues.add(value);

					if(debug)
					break;
				}
			}
		}

		ArrayList reached=new ArrayList();
		HashSet reachedSet=new HashSet();
		HashSet candidateSet=new HashSet(candidates);

		seedQueue(queue,origin,reachedSet,reached,includeInstantaneous);

		if(reached.isEmpty())
		return true;

		tracker.markTarget((NodeKey)reached.get(0));

		boolean skipWeighted=false;

		while(!queue.isEmpty())
		{
			PathStep step=(PathStep)queue.pop();

			// This latches: once any popped step is unweighted, weighted neighbours are no longer
			// queued.
			if(!skipWeighted)
			skipWeighted=!hasWeights(step.getNode());

			if(includeInstantaneous&&state.getTracer().isTracing(state,true))
			{
				step.setEdge(EdgeKey.of(step.getParent(),step.getNode()));

				List steps=new ArrayList(reached.size());

				for(NodeKey reachedKey:(ArrayList<NodeKey>)reached)
				steps.add(new PathStep(reachedKey));

				state.getTracer().trace(step,null,steps,null,state,null,new int[]{0},visitCount,true);
			}

			for(Object next:graph.getNeighbors(step.getNode()))
			{
				NodeKey neighbor=(NodeKey)next;

				// Neighbours on the starting side are skipped before counting, so visitCount
				// counts only other-side neighbours, repeats included. It is never reset between
				// solve calls.
				if(includeInstantaneous?state.isSource(neighbor):state.isTarget(neighbor))
				continue;

				visitCount++;

				if(!reachedSet.add(neighbor))
				continue;

				reached.add(neighbor);

				if(candidateSet.contains(neighbor))
				{
					if(includeInstantaneous&&state.getTracer().isTracing(state,true))
					{
						PathStep last=new PathStep(neighbor);
						last.setParent(step);
						last.setEdge(EdgeKey.of(step,last.getNode()));
						state.getTracer().trace(last,null,null,null,state,null,new int[]{0},visitCount,true);
					}

					return true;
				}

				if(candidateValues!=null)
				{
					Object value=getValue(neighbor);

					// When any candidate has a value, an unvalued neighbour is skipped and a
					// valued one either ends the search by matching or is skipped, so nothing
					// further is queued. Only when no candidate has a value are unvalued
					// neighbours expanded.
					if(value==null&&!candidateValues.isEmpty()||value!=null&&candidateValues.isEmpty())
					continue;

					if(value!=null)
					{
						if(candidateValues.contains(value))
						return true;

						continue;
					}
				}

				if(skipWeighted&&hasWeights(neighbor))
				continue;

				PathStep following=new PathStep(neighbor);
				following.setParent(step);
				queue.add(following,distance(origin,neighbor));

				if(debug)
				return false;
			}
		}

		return false;
	}

	/**
	 * Queues every neighbour of the starting side of the state that is not
	 * itself on that side, prioritised by its distance from origin.
	 *
	 * param[in,out] queue
	 * The search queue.
	 *
	 * param[in] origin
	 * The NodeKey distances are measured from.
	 *
	 * param[in,out] reachedSet
	 * NodeKeys already queued.
	 *
	 * param[out] reached
	 * Receives the queued NodeKeys in order.
	 *
	 * param[in] includeInstantaneous
	 * Selects which side of the state the search starts from.
	 */
	private void seedQueue(SearchQueue queue,NodeKey origin,Set reachedSet,List reached,boolean includeInstantaneous)
	{
		final boolean debug=DebugFlags.enabled;

		int index=0;

		// With includeInstantaneous set, the search starts from the sources, while
		// collectCandidates scans the targets. The search therefore runs from one side toward the
		// other.
		while(index<(includeInstantaneous?state.getSourceCount():state.getTargetCount()))
		{
			NodeKey start=includeInstantaneous?state.getSource(index):state.getTarget(index);

			for(NodeKey next:(List<NodeKey>)graph.getNeighbors(start))
			{
				if(debug)
				break;

				boolean excluded=includeInstantaneous?state.isSource(next):state.isTarget(next);

				if(reachedSet.contains(next)||excluded)
				continue;

				PathStep step=new PathStep(next);
				step.setParent(new PathStep(start));
				queue.add(step,distance(origin,next));
				reachedSet.add(next);
				reached.add(next);
			}

			index++;

			if(debug)
			return;
		}
	}

	/**
	 * Collects candidate NodeKeys among the neighbours of one side of the
	 * state.  A neighbour reached over a constrained edge without weights is
	 * a candidate directly; all others are kept back.  When no direct
	 * candidate exists, the kept-back NodeKeys are linked into a weighted
	 * graph and the NodeKeys on its cheapest paths become the candidates.
	 *
	 * param[in] includeInstantaneous
	 * Selects which side of the state is scanned.
	 *
	 * param[out] full_source
	 * Set to true when direct candidates were found, false otherwise.
	 */
	private ArrayList collectCandidates(boolean includeInstantaneous,boolean[] full_source)
	{
		final boolean debug=DebugFlags.enabled;

		ArrayList structuralCandidates=new ArrayList();
		HashSet candidateSet=new HashSet();
		full_source[0]=true;

		NodeSet potentialCandidates=new NodeSet();
		HashSet skippableKeys=new HashSet();
		HashMap candidateWeightCache=new HashMap();
		//NodeKeys reached over a constrained edge.
		HashSet con_patchKeys=new HashSet();

		int localCount=0;

		// This scans the side opposite to the one seedQueue starts from.
		while(localCount<(includeInstantaneous?state.getTargetCount():state.getSourceCount()))
		{
			NodeKey nK=includeInstantaneous?state.getTarget(localCount):state.getSource(localCount);

			for(NodeKey uV:(List<NodeKey>)graph.getNeighbors(nK))
			{
				boolean completed=includeInstantaneous?state.isTarget(uV):state.isSource(uV);
					 
				if(candidateSet.contains(uV)||completed)
				continue;

				boolean weighted=sumWeights(uV,candidateWeightCache)>0;

				boolean constrained=evaluateEdge(nK,uV,!includeInstantaneous);

				if(constrained)
				con_patchKeys.add(uV);

				// Only a key reached over a constrained edge and carrying no weights is a direct
				// candidate. A key kept back from one side node can still become direct through
				// another.
				if(weighted||!constrained)
				{
					if(skippableKeys.contains(uV))
					continue;

					potentialCandidates.add(uV);
					skippableKeys.add(uV);

					if(!debug)
					continue;
				}

				candidateSet.add(uV);
				structuralCandidates.add(uV);

				if(debug)
				break;
			}

			localCount++;

			if(debug)
			break;
		}

		if(structuralCandidates.isEmpty())
		{
			full_source[0]=false;

			PlacementTracker snapshot=state.getTracker();

			NodeMap localNodeMap=Maps.createNodeMap();
			NodeValueMap segment_keyMap=Maps.createNodeValueMap();
			EdgeValueMap localEdgeMap=Maps.createEdgeMap();
			Graph filter_out=new Graph();

			Node source=buildSpanningTree(filter_out,potentialCandidates,localNodeMap,segment_keyMap,localEdgeMap,candidateWeightCache,
				includeInstantaneous);

			NodeSet acc=new NodeSet();
			double shortest=Double.MAX_VALUE;

			PathBuilder loop_pathAcc=new PathBuilder(filter_out);

			for(Iterator candidates=potentialCandidates.iterator();candidates.hasNext();)
			{
				NodeKey uV=(NodeKey)candidates.next();

				Node uW=(Node)localNodeMap.get(uV);

				//At most 16 paths per candidate, each found after hiding the
				//first edge of the previous one.
				int pathCount=0;

				EdgeSet candidate=Paths.shortestPath(filter_out,source,uW,true,localEdgeMap);

				while(pathCount<16)
				{
					if(candidate.isEmpty())
					break;

					pathCount++;

					double pathLength=pathLength(candidate,localEdgeMap);

					// Keys never reached over a constrained edge pay the unconstrained penalty on
					// every path.
					if(!con_patchKeys.contains(uV))

					pathLength+=lastMetrics.getUnconstrainedPenalty();

					// A strictly shorter path replaces everything gathered so far, and an equal
					// one is added. The first longer path ends the search for this candidate.
					if(pathLength<shortest)
					{
						shortest=pathLength;
						acc.clear();
						acc.add(candidate);
					}

					else if(pathLength==shortest)

					acc.add(candidate);

					else
					break;

					loop_pathAcc.hide(candidate.firstEdge());

					candidate=Paths.shortestPath(filter_out,source,uW,true,localEdgeMap);
				}

				// Hidden edges are restored per candidate, so each candidate is searched on the
				// full graph.
				loop_pathAcc.restore();
			}

			for(Iterator shortestPaths=acc.iterator();shortestPaths.hasNext();)
			{
				EdgeIterator segPathIt=((EdgeSet)shortestPaths.next()).edgeIterator();

				while(segPathIt.hasCurrent())
				{
					Node end=segPathIt.current().target();

					NodeKey segKey=(NodeKey)segment_keyMap.get(end);

					// Each key on a chosen path is reported once. The tracker delays keep the
					// per-component maximum over all reported keys.
					boolean applied=candidateSet.add(segKey);

					if(applied)
					{
						structuralCandidates.add(segKey);

						double[] ivDelays=(double[])candidateWeightCache.get(segKey);

						if(ivDelays!=null)
						{
							snapshot.setNodeDelay(Math.max(snapshot.getNodeDelay(),ivDelays[0]));
							snapshot.setTimedDelay(Math.max(snapshot.getTimedDelay(),ivDelays[1]));
							snapshot.setLinkedDelay(Math.max(snapshot.getLinkedDelay(),ivDelays[2]));
						}

						snapshot.addCandidate(segKey);

						recordLinks(snapshot,segKey,false);
					}

					segPathIt.advance();

					if(debug)
					return structuralCandidates;
				}
			}
		}

		return structuralCandidates;
	}

	/**
	 * Returns the sum of the weights computed for uV, caching the weights.
	 *
	 * param[in] uV
	 * The NodeKey to compute weights for.
	 *
	 * param[in,out] candidateWeightCache
	 * Cache of computed weights per NodeKey.
	 */
	private double sumWeights(NodeKey uV,Map candidateWeightCache)
	{
		final boolean debug=DebugFlags.enabled;

		double[] ivDelays;

		// A cached null cannot be told apart from a miss, so keys without weights are recomputed
		// on every call.
		if(candidateWeightCache.get(uV)!=null)
		{
			ivDelays=(double[])candidateWeightCache.get(uV);

			if(debug)
			{
				ivDelays=computeWeights(uV);
				candidateWeightCache.put(uV,ivDelays);
			}
		}

		else
		{
			ivDelays=computeWeights(uV);
			candidateWeightCache.put(uV,ivDelays);
		}

		double result=0.0;

		if(ivDelays!=null)
		{
			for(int kk=0;kk<ivDelays.length;kk++)
			{
				result+=ivDelays[kk];

				if(debug)
				break;
			}
		}

		return result;
	}

	/**
	 * Returns the sum of the edge weights along the given path.
	 *
	 * param[in] path
	 * The path to measure.
	 *
	 * param[in] weights
	 * The edge weights.
	 */
	private double pathLength(EdgeSet path,EdgeValueMap weights)
	{
		final boolean debug=DebugFlags.enabled;

		double total=0.0;

		EdgeIterator edges=path.edgeIterator();

		while(edges.hasCurrent())
		{
			total+=weights.getDouble(edges.current());

			edges.advance();

			if(debug)
			break;
		}

		return total;
	}

	/**
	 * Builds a weighted graph over the given NodeKeys and the neighbours
	 * reachable from them.  Neighbours with weight 0 are replaced by one
	 * edge from the returned root node; other neighbours are linked in both
	 * directions, each direction weighted only when the start precedes the
	 * end.
	 *
	 * return
	 * The root node of the built graph.
	 */
	private Node buildSpanningTree(Graph tree,List keys,NodeMap nodeMap,NodeValueMap keyMap,EdgeValueMap weights,HashMap weightCache,boolean includeInstantaneous)
	{
		final boolean debug=DebugFlags.enabled;

		NodeSet pending=new NodeSet();

		for(NodeKey key:(List<NodeKey>)keys)
		{
			if(nodeMap.get(key)!=null)
			continue;

			Node node=tree.createNode();
			nodeMap.set(key,node);
			keyMap.set(node,key);
			pending.add(key);

			if(debug)
			break;
		}

		Node root=tree.createNode();

		while(!pending.isEmpty())
		{
			NodeKey key=(NodeKey)pending.pop();
			Node node=(Node)nodeMap.get(key);
			boolean rootLinked=false;

			for(NodeKey neighbor:(List<NodeKey>)graph.getNeighbors(key))
			{
				// Keys on the scanned side are excluded, as in collectCandidates.
				if(includeInstantaneous?state.isTarget(neighbor):state.isSource(neighbor))
				continue;

				double weight=sumWeights(neighbor,weightCache);

				// A zero-weight neighbour is not added to the graph. It is replaced by at most one
				// root edge, weighted with the key's own sum. Only weighted neighbours are
				// expanded further.
				if(weight==0.0)
				{
					if(rootLinked)
					continue;

					weights.setDouble(tree.createEdge(root,node),sumWeights(key,weightCache));
					rootLinked=true;
					continue;
				}

				Node other=(Node)nodeMap.get(neighbor);

				if(other==null)
				{
					other=tree.createNode();
					nodeMap.set(neighbor,other);
					keyMap.set(other,neighbor);
					pending.add(neighbor);
				}

				// This prevents a second pair when the neighbour is expanded later. Each direction
				// gets a weight only when precedes holds for it and is otherwise left unset.
				if(other.getEdgeFrom(node)==null)
				{
					Edge forward=tree.createEdge(node,other);

					if(precedes(key,neighbor))
					weights.setDouble(forward,weight);

					Edge backward=tree.createEdge(other,node);

					if(precedes(neighbor,key))
					{
						weights.setDouble(backward,weight);

						if(debug)
						return root;
					}
				}
			}
		}

		return root;
	}

	/**
	 * Passes the Node, ConstraintTarget and ConstraintGroup endpoints of the
	 * links of key to the tracker, as path links or as candidate links.
	 */
	private void recordLinks(PlacementTracker tracker,NodeKey key,boolean onPath)
	{
		for(NodeLink link:(List<NodeLink>)graph.getLinks(key))
		{
			Object endpoint=link.getEndpoint();

			// Endpoints of other types are ignored, and a TimedNode or LinkedNode without a target
			// or group adds nothing.
			if(endpoint instanceof Node)
			{
				if(onPath)
				tracker.addPathLink(endpoint);

				else
				tracker.addCandidateLink(endpoint);
			}

			else if(endpoint instanceof TimedNode)
			{
				ConstraintTarget target=((TimedNode)endpoint).getTarget();

				if(target==null)
				continue;

				if(onPath)
				tracker.addPathLink(target);

				else
				tracker.addCandidateLink(target);
			}

			else if(endpoint instanceof LinkedNode)
			{
				ConstraintGroup group=((LinkedNode)endpoint).getGroup();

				if(group==null)
				continue;

				if(onPath)
				tracker.addPathLink(group);

				else
				tracker.addCandidateLink(group);
			}
		}
	}

	/**
	 * Returns whether the state's edge constraints contain the edge from one
	 * NodeKey to another in the given direction.
	 */
	private boolean evaluateEdge(NodeKey from,NodeKey to,boolean direction)
	{
		return state.getConstraintEdge().getConstraints().contains(EdgeKey.of(from,to),direction);
	}

	/**
	 * Returns the distance between the positions of two NodeKeys.
	 */
	private static double distance(NodeKey from,NodeKey to)
	{
		return to.getPosition().distanceTo(from.getPosition());
	}

	/**
	 * Returns true when key has weighted links, using the nodeSets entry if
	 * one exists.
	 */
	private boolean hasWeights(NodeKey key)
	{
		if(nodeSets.containsKey(key))
		return !((Set)nodeSets.get(key)).isEmpty();

		return computeWeights(key)!=null;
	}

	/**
	 * Computes the weights of a NodeKey from its links: index 0 holds the
	 * node weight if it links a visible, non-excluded Node, index 1 the timed
	 * weight if it links a TimedNode, index 2 the linked weight if it links a
	 * LinkedNode.  On the first call for a NodeKey the weighted endpoints are
	 * recorded in nodeSets.
	 *
	 * return
	 * The weights, or null when all metric weights are zero or no link
	 * carries a weight.
	 */
	private double[] computeWeights(NodeKey p)
	{
		final boolean debug=DebugFlags.enabled;

		double nodeWeight=lastMetrics.getNodeWeight();
		double timedWeight=lastMetrics.getTimedWeight();
		double linkedWeight=lastMetrics.getLinkedWeight();

		// This returns before any nodeSets entry is recorded, so with all weights zero hasWeights
		// is always false.
		if((nodeWeight==0.0)&&(timedWeight==0.0)&&(linkedWeight==0.0))
		return null;

		HashSet ancestorSet=null;

		// The entry is filled only on this first call, and later calls do not refresh it. An
		// element is added exactly when a weight is set, so an empty entry matches a null result.
		if(nodeSets.containsKey(p)==false)
		{
			ancestorSet=new HashSet();
			nodeSets.put(p,ancestorSet);

			if(debug)
			ancestorSet=null;
		}

		double[] weightNode=new double[3];

		int ff=0;

		List si=graph.getLinks(p);

		NodeFilter vv=context.getNodeFilter();

		Iterator node_src=si.iterator();

		while(node_src.hasNext())
		{
			Object valKey=((NodeLink)node_src.next()).getEndpoint();

			if(debug)
			break;

			// Each slot holds the metric weight itself, not a count. Example: node weight 2 and
			// linked weight 1 with two linked Nodes and one LinkedNode give {2,0,1}, which sums to
			// 3.
			if(nodeWeight>0&&valKey instanceof Node&&!vv.isExcluded((Node)valKey))
			{
				Node causalUses=(Node)valKey;

				// A hidden Node contributes neither a weight nor an ancestor.
				if(context.getVisibility().isHidden(causalUses))
				continue;

				weightNode[0]=nodeWeight;
				ff=1;

				if(ancestorSet!=null)
				ancestorSet.add(causalUses);

				continue;
			}

			if(timedWeight>0&&valKey instanceof TimedNode)
			{
				weightNode[1]=timedWeight;
				ff=1;

				if(ancestorSet!=null)
				ancestorSet.add(valKey);

				continue;
			}

			if(linkedWeight>0&&valKey instanceof LinkedNode)
			{
				weightNode[2]=linkedWeight;
				ff=1;

				if(ancestorSet!=null)
				ancestorSet.add(valKey);
			}
		}

		return ff!=0?weightNode:null;
	}
}
