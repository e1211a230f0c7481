/*
 * Collects route plans, keeping one per equal plan, and lets the caller page through them in a
 * circle: start sorts and returns the first plan, then next and previous step the shared counter
 * with wrap-around.
 */
package dataModel;

import java.util.ArrayList;
import java.util.PriorityQueue;

public class BusPlans {
	
	private ArrayList<Plan> plans;
	private int counter = 0;
	
	public BusPlans(){
		plans=new ArrayList<Plan>();
	}
	
	public Plan next(){
		// The modulo wraps the last plan back to the first; it needs at least one plan, since a
		// size of zero divides by zero.
		counter = (counter+1) % plans.size();
		return plans.get(counter);
	}
	
	public Plan previous(){
		// Adding size before subtracting keeps the result non-negative: with three plans and
		// counter 0, (0+3-1)%3 gives 2, the last plan.
		counter = (counter + plans.size() - 1) % plans.size();
		return plans.get(counter);
	}
	
	public Plan start(){
		sortPlans();
		counter = 0;
		return (plans.size() > 0)? plans.get(counter) : null;
	}
	
	public void addDirectPlan(Trip trip){
		Plan temp = new Plan();
		temp.addTrip(trip);
		plans.add(temp);
	}
	
	public void addPlan(Plan plan){
		for (int i = 0; i<plans.size(); i++){
			Plan p = plans.get(i);
			if (p.equals(plan)){
				// Of two equal plans, the one nearer to start is kept, in the existing slot.
				if (plan.calculateDistanceToStart()<p.calculateDistanceToStart())
					plans.set(i, plan);
				return;
			}
		}
		plans.add(plan);
	}
	
	public void sortPlans(){
		// The queue orders by Plan's natural ordering, and polling until empty refills the list
		// from smallest to largest.
		PriorityQueue<Plan> sorter = new PriorityQueue<Plan>();
		for (Plan plan : plans){
			sorter.add(plan);
		}
		plans.clear();
		while(!sorter.isEmpty()){
			plans.add(sorter.poll());
		}
	}
	
	public ArrayList<Plan> getPlans() {
		return plans;
	}

	public void setPlans(ArrayList<Plan> plans) {
		this.plans = plans;
	}

	public int getCounter(){
		return counter+1;
	}

	@Override
	public String toString() {
		String result = "";
		for (Plan plan : plans){
			result = result + plan.toString() + "\n";
		}
		return result;
	}
	
	public ArrayList<String> getResult(){
		ArrayList<String> result = new ArrayList<String>();
		for (Plan plan : plans){
			result.add(plan.toString());
		}
		return result;
	}
	
}
